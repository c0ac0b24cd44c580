package P1;

/** Stand-in for the transport context builder (P1.e_2): priority y, extras x, l() builds. */
public final class e_2 {
    public Q0.c y;
    public byte[] x;
    private String backendName;

    public e_2 y(String backendName) {
        this.backendName = backendName;
        return this;
    }

    public T0.i_2 l() {
        return new T0.i_2(backendName, x, y);
    }
}
