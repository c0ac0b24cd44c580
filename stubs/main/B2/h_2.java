package B2;

/** Stand-in for the Firebase library-version extractor (B2.h_2): v picks the value to read. */
public final class h_2 {
    public final int v;

    public h_2(int v) {
        this.v = v;
    }
}
