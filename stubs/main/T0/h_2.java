package T0;

import java.util.Map;

/** Stand-in for a transport event (T0.h_2): its payload and metadata; c() copies it to a builder. */
public final class h_2 {
    public final String payload;
    public final Map<String, String> metadata;

    public h_2(String payload, Map<String, String> metadata) {
        this.payload = payload;
        this.metadata = metadata;
    }

    public G1.f c() {
        return new G1.f(payload, metadata);
    }
}
