/*
 * Re-exports one menu resource id as a non-final static field.
 */
package app.resource;

import com.coloros.shortcuts.R;

/**
 * Menu resource ids.
 */
public final class MenuIds {
    public static int menu_panel_prefer = R.menu.menu_panel_prefer;
}
