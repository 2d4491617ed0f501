// Stand-in for the COUI widget kit's resource class as its shrunk build names it (a.a.a.a_2, with the
// resource types as one-letter classes: f = dimen, h = id), pointing at the app's resources.
package a.a.a;

public final class a_2 {

    private a_2() {
    }

    /** Dimensions. */
    public static final class f {
        public static final int coui_tool_navigation_edge_item_padding =
                com.coloros.shortcuts.R.dimen.coui_tool_navigation_edge_item_padding;
        public static final int coui_tool_navigation_edge_item_default_padding =
                com.coloros.shortcuts.R.dimen.coui_tool_navigation_edge_item_default_padding;

        private f() {
        }
    }

    /** Ids. */
    public static final class h {
        public static final int icon = com.coloros.shortcuts.R.id.icon;

        private h() {
        }
    }
}
