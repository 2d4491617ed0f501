/*
 * Abstract binding that holds the card, icon, label and root LinearLayout of the area showing an
 * app to run. The constructor hands the root and field count to ViewDataBinding and stores the
 * four views as final fields.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

/**
 * 快捷指令执行 App 的区域的数据绑定 Model
 */
public abstract class LayoutExecutedAppBinding extends ViewDataBinding {
    /**
     * ViewtypeTimerSettingBindingImpl uses this type for its included layout. The fields are set once in the
     * constructor.
     */
    @NonNull
    public final COUICardListSelectedItemLayout card;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView label;
    @NonNull
    public final LinearLayout root;

    /**
     * Callers must pass the views in parameter order: icon, label, card, root. The card comes
     * third here even though it is the first field.
     */
    protected LayoutExecutedAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
                               ImageView icon, TextView label, COUICardListSelectedItemLayout card,
                               LinearLayout root) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.icon = icon;
        this.label = label;
        this.root = root;
    }
}
