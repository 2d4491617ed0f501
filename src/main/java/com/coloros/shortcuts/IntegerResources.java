/*
 * Holds four named, reassignable static int values in a final class, listed alphabetically with
 * rising values.
 */
package com.coloros.shortcuts;

public final class IntegerResources {
    public static int grid_guide_coulmn_preference = 2131361828;
    public static int toolbar_title_final_font_variation = 2131361912;
    public static int toolbar_title_init_font_variation = 2131361913;
    public static int web_alpha = 2131361914;
}
