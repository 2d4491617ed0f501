// Stand-in for the OEM statistics (DRS) SDK's com.oplus.drs.statistics.util.Supplier: a lazily built
// value (log messages are built only when logged).
package com.oplus.drs.statistics.util;

public interface Supplier<T> {

    T get();
}
