package a1;

/** Stand-in for the transport runtime's database function (a1.f): apply() runs on a database. */
public interface f {
    Object apply(Object database);
}
