/*
 * Holds a main flag fixed at construction and a raw HashMap. The getter returns the live map
 * itself, so entries that callers add through it stay here.
 */
package com.syvodor.push.data;

import java.util.HashMap;

/**
 * In-memory form of serviceData.temp: whether this app runs the shared connection ("ismain") and
 * the package name -&gt; appkey map of the other apps that use it.
 */
public class PushInfoCache {
    private final boolean main;
    private final HashMap packageAppKeys = new HashMap();

    public PushInfoCache(boolean main) {
        this.main = main;
    }

    public boolean isMain() {
        return main;
    }

    public HashMap getPackageAppKeys() {
        return packageAppKeys;
    }
}
