package O0;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing library's client (O0.f). It answers at once with what this device owns,
 * which is nothing: only a test's own call adds a purchase or sets an error code.
 */
public final class f {
    public static int responseCode;
    public static final List<Purchase> inAppPurchases = new ArrayList<>();
    public static final List<Purchase> subscriptions = new ArrayList<>();

    /** Asks for the purchases of one type, "inapp" or "subs"; the answer goes to listener. */
    public void a(String type, d_2 listener) {
        List<Purchase> owned = type.equals("subs") ? subscriptions : inAppPurchases;
        // The real billing client needs a connection first and calls the listener later; here the
        // listener runs at once, within this call.
        listener.b(new c(responseCode), new ArrayList<>(owned));
    }
}
