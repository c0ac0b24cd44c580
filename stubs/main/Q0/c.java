package Q0;

/** Stand-in for the transport priorities (Q0.c). */
public enum c {
    DEFAULT, VERY_LOW, HIGHEST
}
