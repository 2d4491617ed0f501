/*
 * Names int ids for five attributes, including three color lists and two add_to_mine options, as
 * public static fields that are not final.
 */
package com.coloros.shortcuts.cardedit;

public final class AttrIds {

    public static int add_to_mine = 2130903040;

    public static int add_to_mine_or_launch_options = 2130903041;

    public static int bg_color_list = 2130903047;

    public static int point_color_list = 2130903085;

    public static int text_color_list = 2130903113;
}
