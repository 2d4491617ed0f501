// Stand-in for the oldest widget kit's ColorLinearLayoutManager (placed in AndroidX's recyclerview
// package): a LinearLayoutManager.
package androidx.recyclerview.widget;

import android.content.Context;

public class ColorLinearLayoutManager extends LinearLayoutManager {

    public ColorLinearLayoutManager(Context context) {
        super(context);
    }

    public ColorLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
