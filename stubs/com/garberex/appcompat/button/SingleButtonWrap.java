// Stand-in for the COUI widget kit's SingleButtonWrap: sizes a page's single large bottom button to
// the window: the window width less side margins, at most a fixed largest width; it sizes again on
// each configuration change until released. Buttons of other types keep their layout's width.
package com.garberex.appcompat.button;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;

public class SingleButtonWrap {

    public static final int TYPE_LARGE = 0;
    public static final int TYPE_SMALL = 1;
    private static final int MARGIN_DP = 24;
    private static final int[] MAX_WIDTH_DP = {280, 200};

    private Button mButton;
    private final int mType;

    public SingleButtonWrap(Button button, int type) {
        mButton = button;
        mType = type;
        updateWidth(button.getResources().getConfiguration());
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (mButton != null) {
            updateWidth(newConfig);
        }
    }

    public void release() {
        mButton = null;
    }

    private void updateWidth(Configuration config) {
        if (mType != TYPE_LARGE && mType != TYPE_SMALL) {
            return; // other types (a list row's button) keep the width their layout gives
        }
        DisplayMetrics dm = mButton.getResources().getDisplayMetrics();
        int screenWidthDp = config.screenWidthDp > 0 ? config.screenWidthDp : (int) (dm.widthPixels / dm.density);
        int maxDp = MAX_WIDTH_DP[mType == TYPE_SMALL ? 1 : 0];
        int widthDp = Math.min(screenWidthDp - 2 * MARGIN_DP, maxDp);
        ViewGroup.LayoutParams lp = mButton.getLayoutParams();
        if (lp != null && widthDp > 0) {
            lp.width = (int) (widthDp * dm.density);
            mButton.setLayoutParams(lp);
        }
    }
}
