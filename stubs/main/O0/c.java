package O0;

/** Stand-in for the billing library's query result (O0.c): b is the response code, 0 for OK. */
public final class c {
    public final int b;

    public c(int b) {
        this.b = b;
    }
}
