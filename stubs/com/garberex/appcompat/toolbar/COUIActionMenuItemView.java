// Stand-in for the COUI widget kit's COUIActionMenuItemView: the view of a toolbar menu action,
// AndroidX's ActionMenuItemView.
package com.garberex.appcompat.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.menu.ActionMenuItemView;

@SuppressLint("RestrictedApi")
public class COUIActionMenuItemView extends ActionMenuItemView {

    public COUIActionMenuItemView(Context context) {
        super(context);
    }

    public COUIActionMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIActionMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
