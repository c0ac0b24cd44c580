package e1;

/** Stand-in for the ads library's banner request (e1.f), built from a z0.k_2. */
public final class f {
    public f(z0.k_2 builder) {
    }
}
