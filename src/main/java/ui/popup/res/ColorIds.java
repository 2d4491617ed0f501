/*
 * Gives fixed int identifiers to the colors of the popup list: background, divider, selector
 * states, text states and shadow. The fields are static but not final, so they are not
 * compile-time constants, and each read takes the current value.
 */
package ui.popup.res;

/**
 * ID Class for color
 */
public final class ColorIds {
    public static int coui_popup_list_background_color = 2131100964;
    public static int coui_popup_list_group_divider_color = 2131100967;
    public static int coui_popup_list_selected_text_color = 2131100970;
    public static int coui_popup_list_selector_color_disable = 2131100971;
    /**
     * The disable, normal and pressed selector colors are three separate ids, and pressed also has
     * _dark and _light variants with their own numbers.
     */
    public static int coui_popup_list_selector_color_normal = 2131100972;
    public static int coui_popup_list_selector_color_pressed = 2131100973;
    public static int coui_popup_list_selector_color_pressed_dark = 2131100974;
    public static int coui_popup_list_selector_color_pressed_light = 2131100975;
    public static int coui_popup_list_window_item_status_icon_tint_selector = 2131100976;
    public static int coui_popup_list_window_item_tint_selector = 2131100977;
    /**
     * Disabled and normal text colors each come in a base, _dark and _light form, while pressed
     * text has only coui_popup_list_window_text_pressed_color.
     */
    public static int coui_popup_list_window_text_color_disabled = 2131100978;
    public static int coui_popup_list_window_text_color_disabled_dark = 2131100979;
    public static int coui_popup_list_window_text_color_disabled_light = 2131100980;
    public static int coui_popup_list_window_text_color_light = 2131100981;
    public static int coui_popup_list_window_text_color_normal = 2131100982;
    public static int coui_popup_list_window_text_color_normal_dark = 2131100983;
    public static int coui_popup_list_window_text_color_normal_light = 2131100984;
    public static int coui_popup_list_window_text_color_selector = 2131100985;
    public static int coui_popup_list_window_text_pressed_color = 2131100986;
    /**
     * The touch_search shadow color is a separate id from the plain spot shadow color, 2131100988
     * against 2131100987.
     */
    public static int coui_popup_outline_spot_shadow_color = 2131100987;
    public static int coui_popup_outline_spot_shadow_color_touch_search = 2131100988;
}
