/*
 * Holds integer plurals resource ids; delete_multiple_shortcut_title and its _plural form are
 * separate entries, 2131755012 and 2131755013.
 */
package com.coloros.shortcuts;

public final class PluralsResources {
    public static int delete_items = 2131755009;
    public static int delete_multiple_card_des = 2131755010;
    public static int delete_multiple_card_title = 2131755011;
    public static int delete_multiple_shortcut_title = 2131755012;
    public static int delete_multiple_shortcut_title_plural = 2131755013;
}
