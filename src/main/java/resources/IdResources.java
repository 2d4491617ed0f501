package resources;

/**
 * View ids of the widget kit's layouts that the app looks up. The fields are not final, so
 * callers read them at run time instead of inlining the values.
 */
public final class IdResources {

    public static int icon_in_composition = com.coloros.shortcuts.R.id.icon_in_composition;
}
