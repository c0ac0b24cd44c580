package O0;

/** Stand-in for the billing library's query holder (O0.b_2): b() asks for the subscriptions. */
public final class b_2 {
    public void b(f client, d_2 listener) {
        client.a("subs", listener);
    }
}
