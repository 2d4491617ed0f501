/*
 * Holds two string resource IDs, at consecutive values, as plain static ints.
 */
package app.resources2;

public final class ExtraStringRes {
    public static int red_dot_description = 0x7f120385;

    public static int red_dot_more = 0x7f120386;
}
