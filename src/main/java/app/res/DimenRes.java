/*
 * Holds the integer resource IDs for complete-page text spacing and for the copy popup window's
 * padding, size and bottom margin. The fields are public static and not final, so any code can
 * reassign them, and readers see the current value.
 */
package app.res;

public final class DimenRes {
    public static int complete_page_text_padding_hor = 2131165350;
    public static int complete_page_text_subtitle_margin_top = 2131165351;
    public static int complete_page_text_title_margin_top = 2131165352;
    public static int coui_component_copy_text_padding_hor = 2131165625;
    public static int coui_component_copy_text_padding_ver = 2131165626;
    public static int coui_component_copy_window_height = 2131165627;
    public static int coui_component_copy_window_margin_bottom = 2131165628;
    public static int coui_component_copy_window_width = 2131165629;
}
