package z0;

/** Stand-in for the ads library's request builder (z0.k_2). */
public final class k_2 {
    public k_2(int kind) {
    }
}
