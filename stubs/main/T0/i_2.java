package T0;

/** Stand-in for the transport context (T0.i_2): backend name a, extras b and priority c_2. */
public final class i_2 {
    public final String a;
    public final byte[] b;
    public final Q0.c c_2;

    public i_2(String a, byte[] b, Q0.c c_2) {
        this.a = a;
        this.b = b;
        this.c_2 = c_2;
    }

    public static P1.e_2 a() {
        return new P1.e_2();
    }
}
