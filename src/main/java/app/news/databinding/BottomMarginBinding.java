/*
 * Binding type for the bottom-margin item layout, which exposes no child views. Its only job is to
 * inflate LayoutIds.item_bottom_margin through ViewDataBinding.inflateInternal, and the
 * three-argument form fills in the default binding component.
 */
package app.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resource.LayoutIds;

public abstract class BottomMarginBinding extends ViewDataBinding {
    protected BottomMarginBinding(Object bindingComponent, View view, int localFieldCount) {
        super(bindingComponent, view, localFieldCount);
    }

    public static BottomMarginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BottomMarginBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // The cast requires that the inflated layout map to a subclass of this type.
        return (BottomMarginBinding) ViewDataBinding.inflateInternal(layoutInflater, LayoutIds.item_bottom_margin, viewGroup, attachToParent, bindingComponent);
    }
}
