/*
 * Abstract binding that holds the tips view and the root linear layout of one item layout. Both
 * references are final, non-null and set once by the constructor, which a generated subclass
 * calls.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.tips.def.COUIDefaultTopTips;

public abstract class ItemDingtalkOfflineTipBinding extends ViewDataBinding {
    @NonNull
    public final COUIDefaultTopTips topTips;
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Passes the binding component, root view and local field count to the base class, then stores
     * the two views.
     */
    protected ItemDingtalkOfflineTipBinding(Object bindingComponent, View view, int localFieldCount,
                                            COUIDefaultTopTips topTips,
                                            LinearLayout rootLayout) {
        super(bindingComponent, view, localFieldCount);
        this.topTips = topTips;
        this.rootLayout = rootLayout;
    }

}
