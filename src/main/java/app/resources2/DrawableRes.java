/*
 * Holds a single drawable resource ID as a plain static int.
 */
package app.resources2;

public final class DrawableRes {
    public static int red_dot_stroke_circle = 0x7f080578;
}
