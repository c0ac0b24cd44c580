package T2;

/** Stand-in for the Firebase library version (T2.a_2): a name and its value. */
public final class a_2 {
    public final String name, value;

    public a_2(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
