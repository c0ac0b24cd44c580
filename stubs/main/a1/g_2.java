package a1;

/** Stand-in for one metadata entry of a stored event (a1.g_2): name a, value b. */
public final class g_2 {
    public final String a, b;

    public g_2(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
