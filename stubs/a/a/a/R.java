// Stand-in for the COUI widget kit's own resource class as its shrunk build names it (a.a.a.R): each
// kit resource the kit's views read resolves, by name, to the app's resource of that name (the app's
// R class, com.coloros.shortcuts.R); a name the app does not define fails when the field is first read.
package a.a.a;

public final class R {

    private R() {
    }

    static int appResource(String type, String name) {
        try {
            return Class.forName("com.coloros.shortcuts.R$" + type).getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no " + type + "/" + name + " in the app's resources", e);
        }
    }

    public static final class attr {
        public static final int couiTintControlNormal = appResource("attr", "couiTintControlNormal");

        private attr() {
        }
    }

    public static final class color {
        public static final int couiGreenTintControlNormal = appResource("color", "couiGreenTintControlNormal");
        public static final int coui_bottom_sheet_bottom_btn_text_color =
                appResource("color", "coui_bottom_sheet_bottom_btn_text_color");
        public static final int coui_panel_divider_background_color =
                appResource("color", "coui_panel_divider_background_color");
        public static final int coui_panel_drag_view_color = appResource("color", "coui_panel_drag_view_color");

        private color() {
        }
    }

    public static final class dimen {
        public static final int TD07 = appResource("dimen", "TD07");
        public static final int coui_panel_bottom_bar_padding_bottom =
                appResource("dimen", "coui_panel_bottom_bar_padding_bottom");
        public static final int coui_panel_bottom_bar_padding_top =
                appResource("dimen", "coui_panel_bottom_bar_padding_top");
        public static final int coui_panel_bottom_button_vertical_padding =
                appResource("dimen", "coui_panel_bottom_button_vertical_padding");
        public static final int coui_panel_drag_view_height = appResource("dimen", "coui_panel_drag_view_height");
        public static final int coui_panel_drag_view_width = appResource("dimen", "coui_panel_drag_view_width");

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int coui_panel_drag_view = appResource("drawable", "coui_panel_drag_view");

        private drawable() {
        }
    }

    public static final class layout {
        public static final int coui_alert_dialog_button_panel =
                appResource("layout", "coui_alert_dialog_button_panel");

        private layout() {
        }
    }
}
