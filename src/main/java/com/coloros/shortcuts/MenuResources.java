/*
 * Holds integer menu resource ids as public static, non-final fields in name order, with values
 * rising from 2131623937 to 2131623952.
 */
package com.coloros.shortcuts;

public final class MenuResources {
    public static int main_activity_menu = 2131623937;
    public static int main_add_to_desktop_or_delete = 2131623938;
    public static int main_bottom_navigation_label = 2131623939;
    public static int main_delete_operate = 2131623940;
    public static int menu_edit_one_key_shortcut = 2131623942;
    public static int menu_save = 2131623946;
    /**
     * menu_screenshot_edit_save and menu_screenshot_edit_save_black are two menus, with ids
     * 2131623947 and 2131623948. The caller picks one, since nothing here picks between them.
     */
    public static int menu_screenshot_edit_save = 2131623947;
    public static int menu_screenshot_edit_save_black = 2131623948;
    public static int menu_screenshot_edit_transport = 2131623949;
    public static int search_add_operate = 2131623950;
    public static int select_all_edit_mode_menu = 2131623951;
    public static int select_non_edit_mode_menu = 2131623952;
}
