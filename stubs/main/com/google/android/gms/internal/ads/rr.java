package com.google.android.gms.internal.ads;

/** Stand-in for the ads library's holder of the activity (rr): y is that activity. */
public final class rr {
    public final Object y;

    public rr(Object y) {
        this.y = y;
    }
}
