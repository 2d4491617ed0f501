/*
 * Holds one raw resource ID, copied from R.raw at class initialization.
 */
package com.coloros.shortcuts.framework;

public final class MiscResources {
    public static int clear_horn = com.coloros.shortcuts.R.raw.clear_horn;
}
