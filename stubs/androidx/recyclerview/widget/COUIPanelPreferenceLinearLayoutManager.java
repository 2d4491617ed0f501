// Stand-in for the COUI widget kit's COUIPanelPreferenceLinearLayoutManager (placed by the kit in
// AndroidX's recyclerview package): the layout manager of a preference list inside a panel, a
// vertical LinearLayoutManager.
package androidx.recyclerview.widget;

import android.content.Context;

public class COUIPanelPreferenceLinearLayoutManager extends COUILinearLayoutManager {

    public COUIPanelPreferenceLinearLayoutManager(Context context) {
        super(context);
    }

    public COUIPanelPreferenceLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
