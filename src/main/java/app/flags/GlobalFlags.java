/*
 * Holds one package-private static boolean flag, false until something assigns it.
 */
package app.flags;

/**
 * 全局标志
 */
public final class GlobalFlags {
    static boolean enabled;
}
