// Stand-in for the COUI widget kit's COUICardListHelper: places list items in rounded card groups.
// An item's position in its group (HEAD, MIDDLE, TAIL, or FULL when alone) decides which corners of
// its card background are rounded.
package com.garberex.appcompat.cardlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class COUICardListHelper {

    public static final int NONE = 0;
    public static final int HEAD = 1;
    public static final int MIDDLE = 2;
    public static final int TAIL = 3;
    public static final int FULL = 4;

    public static int getPositionInGroup(int count, int position) {
        if (count <= 0 || position < 0 || position >= count) {
            return NONE;
        }
        if (count == 1) {
            return FULL;
        }
        if (position == 0) {
            return HEAD;
        }
        if (position == count - 1) {
            return TAIL;
        }
        return MIDDLE;
    }

    public static void setItemCardBackground(View view, int positionInGroup) {
        if (view == null) {
            return;
        }
        if (view instanceof COUICardListSelectedItemLayout) {
            ((COUICardListSelectedItemLayout) view).setPositionInGroup(positionInGroup);
            return;
        }
        if (positionInGroup == NONE) {
            return;
        }
        Context context = view.getContext();
        float r = context.getResources().getDimension(com.coloros.shortcuts.R.dimen.coui_preference_card_radius);
        view.setBackground(createCardBackground(context, positionInGroup, r));
    }

    static GradientDrawable createCardBackground(Context context, int positionInGroup, float r) {
        float top = (positionInGroup == HEAD || positionInGroup == FULL) ? r : 0f;
        float bottom = (positionInGroup == TAIL || positionInGroup == FULL) ? r : 0f;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(new float[]{top, top, top, top, bottom, bottom, bottom, bottom});
        drawable.setColor(cardColor(context));
        return drawable;
    }

    static int cardColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{com.google.android.material.R.attr.colorSurface});
        try {
            return a.getColor(0, Color.WHITE);
        } finally {
            a.recycle();
        }
    }
}
