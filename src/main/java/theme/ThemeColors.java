package theme;

import com.coloros.shortcuts.R;

/**
 * Colour resource ids of the theme.
 */
public final class ThemeColors {
    public static int coui_color_background = R.color.coui_color_background;
}
