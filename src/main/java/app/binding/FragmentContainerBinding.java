/*
 * Holds a screen made of the binding of an included app bar layout and a fragment container view.
 * Both are public final fields, set once in the constructor after ViewDataBinding records the root
 * and the observed-field count.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentContainerView;

public abstract class FragmentContainerBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final com.coloros.shortcuts.databinding.AppbarWithDividerLayoutBinding includedBinding;
    @NonNull
    public final FragmentContainerView fragmentContainer;

    protected FragmentContainerBinding(Object bindingComponent, View root, int localFieldCount, com.coloros.shortcuts.databinding.AppbarWithDividerLayoutBinding includedBinding, FragmentContainerView fragmentContainer) {
        super(bindingComponent, root, localFieldCount);
        this.includedBinding = includedBinding;
        this.fragmentContainer = fragmentContainer;
    }
}
