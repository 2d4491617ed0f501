// Stand-in for the OEM seedling (Pantanal card) SDK's com.oplus.pantanal.seedling.update.SeedlingCardOptions:
// options of a card data update (whether the host is to be woken for it).
package com.oplus.pantanal.seedling.update;

public class SeedlingCardOptions {

    private final boolean mRequestWake;

    public SeedlingCardOptions(boolean requestWake) {
        mRequestWake = requestWake;
    }
}
