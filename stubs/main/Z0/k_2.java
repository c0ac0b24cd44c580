package Z0;

/** Stand-in for the transport uploader's holder (Z0.k_2): c and i are its event stores. */
public final class k_2 {
    public final Object c, i;

    public k_2(Object c, Object i) {
        this.c = c;
        this.i = i;
    }
}
