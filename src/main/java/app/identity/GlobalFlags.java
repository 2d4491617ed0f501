/*
 * Holds four process-wide mutable statics: a Context that starts null and three flags that start
 * false.
 */
package app.identity;

import android.content.Context;

public abstract class GlobalFlags {
    public static boolean initialized = false;

    public static boolean enabled = false;

    public static boolean isInstalled = false;

    public static Context appContext = null;
}
