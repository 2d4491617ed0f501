// Stand-in for the oldest widget kit's ColorAppBarLayout: Material's AppBarLayout that tells a scroll
// behaviour whether it holds children that scale while scrolling (the children flagged to scroll) and
// over how many pixels they do.
package color.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

public class ColorAppBarLayout extends AppBarLayout {

    public ColorAppBarLayout(Context context) {
        super(context);
    }

    public ColorAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean hasScaleableChildren() {
        return getTotalScaleRange() > 0;
    }

    public int getTotalScaleRange() {
        int range = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if ((lp.getScrollFlags() & LayoutParams.SCROLL_FLAG_SCROLL) != 0) {
                range += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        return range;
    }
}
