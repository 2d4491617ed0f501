// Part of the stand-in for the COUI widget kit's percent-width layouts: on a window 600dp wide or
// more, content keeps to 5/6 of the width (840dp and more: 2/3), centred.
package com.garberex.appcompat.grid;

import android.view.View;

final class PercentWidth {

    private PercentWidth() {
    }

    static int sidePadding(View view, int width, boolean enabled) {
        if (!enabled || width <= 0) {
            return 0;
        }
        float density = view.getResources().getDisplayMetrics().density;
        float widthDp = width / density;
        float share;
        if (widthDp >= 840) {
            share = 2f / 3f;
        } else if (widthDp >= 600) {
            share = 5f / 6f;
        } else {
            return 0;
        }
        return Math.round(width * (1f - share) / 2f);
    }
}
