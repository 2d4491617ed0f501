/*
 * Holds one card-style single input view as a public final field, set after ViewDataBinding
 * records the root and the observed-field count.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.edittext.COUICardSingleInputView;

public abstract class SingleInputBinding extends ViewDataBinding {
    public final COUICardSingleInputView inputView;

    protected SingleInputBinding(Object _bindingComponent, View _root, int _localFieldCount, COUICardSingleInputView inputView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputView = inputView;
    }
}
