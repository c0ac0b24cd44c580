package b1;

/** Stand-in for the transport runtime's critical section (b1.b_2): c() runs the work. */
public interface b_2 {
    Object c();
}
