package a1;

/** Stand-in for a stored event (a1.b_2): its id a, its transport context b and the event c. */
public final class b_2 {
    public final long a;
    public final T0.i_2 b;
    public final T0.h_2 c;

    public b_2(long a, T0.i_2 b, T0.h_2 c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
