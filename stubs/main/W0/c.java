package W0;

/** Stand-in for the transport runtime's reasons for dropping events (W0.c). */
public enum c {
    INVALID_PAYLOD
}
