/*
 * Exposes layout resource IDs from the app's R.layout class as public static int fields. They are
 * copied once at class initialization and are not declared final.
 */
package com.coloros.shortcuts.framework;

public final class LayoutResources {
    public static int custom_linearlayout = com.coloros.shortcuts.R.layout.custom_linearlayout;
    public static int dialog_nearby = com.coloros.shortcuts.R.layout.dialog_nearby;
    public static int item_auto_task_framelayout = com.coloros.shortcuts.R.layout.item_auto_task_framelayout;
    public static int item_nearby_poi = com.coloros.shortcuts.R.layout.item_nearby_poi;
    public static int shortcut_add = com.coloros.shortcuts.R.layout.shortcut_add;
}
