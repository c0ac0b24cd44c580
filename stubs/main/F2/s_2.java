package F2;

/** Stand-in for the Firebase component container (F2.s_2): hands out the instance of a class. */
public final class s_2 {
    private final Object[] instances;

    public s_2(Object... instances) {
        this.instances = instances;
    }

    public Object a(Class type) {
        for (Object instance : instances) {
            if (type.isInstance(instance)) {
                return instance;
            }
        }
        throw new IllegalArgumentException("No instance of " + type.getName());
    }
}
