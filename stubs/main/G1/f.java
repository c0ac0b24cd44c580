package G1;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the transport event builder (G1.f): a() adds metadata, c() builds the event. */
public final class f {
    private final String payload;
    private final Map<String, String> metadata;

    public f(String payload, Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = new HashMap<>(metadata);
    }

    public f a(String name, String value) {
        metadata.put(name, value);
        return this;
    }

    public T0.h_2 c() {
        return new T0.h_2(payload, metadata);
    }
}
