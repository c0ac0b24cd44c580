package com.android.billingclient.api;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the billing library's purchase: a() gives the product ids that it bought. */
public final class Purchase {
    private final List<String> products;

    /**
     * The real Purchase is built from purchase JSON and a signature.
     */
    public Purchase(String... products) {
        this.products = Arrays.asList(products);
    }

    public List<String> a() {
        return products;
    }
}
