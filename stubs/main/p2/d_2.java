package p2;

/** Stand-in for a Firebase runtime callback type (p2.d_2); the files call none of its members. */
public interface d_2 {
}
