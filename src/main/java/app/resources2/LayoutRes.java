/*
 * Holds one layout resource ID as a plain static int.
 */
package app.resources2;

public final class LayoutRes {
    public static int coui_tag_view_layout = 0x7f0c00e0;
}
