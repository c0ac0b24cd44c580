package F2;

/** Stand-in for the Firebase component factory (F2.e_2): makes a value from a container. */
public interface e_2 {
    Object a(s_2 container);
}
