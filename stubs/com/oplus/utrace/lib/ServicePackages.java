// Stand-in for the UTrace library's com.oplus.utrace.lib.ServicePackages: the packages that may
// host the trace service, in the order they are tried.
package com.oplus.utrace.lib;

import java.util.Arrays;
import java.util.List;

public final class ServicePackages {
    private static final List<String> PACKAGES = Arrays.asList("com.oplus.utrace", "com.coloros.utrace");

    private ServicePackages() {
    }

    public static List<String> getPackages() {
        return PACKAGES;
    }
}
