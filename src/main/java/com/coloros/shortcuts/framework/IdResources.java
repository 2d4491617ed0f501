/*
 * Public static int fields that copy view ID values from the app's generated R.id class, so code
 * in this package can use them under the same names. Each value is read once, when the class is
 * initialized.
 */
package com.coloros.shortcuts.framework;

public final class IdResources {
    /**
     * The fields are not final, so an assignment elsewhere would change what later readers see.
     */
    public static int add_icon = com.coloros.shortcuts.R.id.add_icon;
    public static int anim_arrow = com.coloros.shortcuts.R.id.anim_arrow;
    public static int finish_icon = com.coloros.shortcuts.R.id.finish_icon;
    public static int icon = com.coloros.shortcuts.R.id.icon;
    public static int layout_trigger_icons = com.coloros.shortcuts.R.id.layout_trigger_icons;
    public static int name = com.coloros.shortcuts.R.id.name;
    public static int normal_bottom_sheet_toolbar = com.coloros.shortcuts.R.id.normal_bottom_sheet_toolbar;
    public static int progress = com.coloros.shortcuts.R.id.progress;
    public static int progress_bg = com.coloros.shortcuts.R.id.progress_bg;
    public static int recycler_view = com.coloros.shortcuts.R.id.recycler_view;
    public static int save = com.coloros.shortcuts.R.id.save;
    public static int task_color = com.coloros.shortcuts.R.id.task_color;
    public static int task_gray = com.coloros.shortcuts.R.id.task_gray;
}
