package com.google.firebase;

/** Stand-in for the Firebase registrar's helper that makes a name safe for a library version. */
public final class FirebaseCommonRegistrar {
    /** A version value holds no spaces or slashes: each becomes an underscore. */
    public static String a(String name) {
        return name.replace(' ', '_').replace('/', '_');
    }
}
