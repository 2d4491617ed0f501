/*
 * Exposes one int constant, ZERO, assigned zero during class initialization.
 */
package app.resource;

public class ZeroConstants {
    public static final int ZERO;
    static {
        // Assigning in a static block instead of at the declaration keeps ZERO from being a
        // compile-time constant. So it is not inlined into callers and cannot label a switch case.
        ZERO = 0;
    }
}
