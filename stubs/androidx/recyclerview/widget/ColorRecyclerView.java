// Stand-in for the oldest widget kit's ColorRecyclerView (placed in AndroidX's recyclerview
// package): a RecyclerView.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ColorRecyclerView extends RecyclerView {

    public ColorRecyclerView(Context context) {
        super(context);
    }

    public ColorRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
