/*
 * Holds one string resource ID as a plain static int.
 */
package app.resources2;

public final class StringRes {
    public static int red_dot_with_number_description = 0x7f100007;
}
