package a1;

/** Stand-in for the event store's config (a1.a_2): b is the batch size. */
public final class a_2 {
    public final int b;

    public a_2(int b) {
        this.b = b;
    }
}
