/*
 * Abstract data-binding base that keeps two views of an app-bar layout as public final fields: the
 * included divider app-bar binding and the fragment container. Subclasses pass both, with the
 * usual binding arguments, through the constructor.
 */
package app.binding;

import android.view.View;

import androidx.fragment.app.FragmentContainerView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractAppbarFragmentBinding extends ViewDataBinding {

    public final com.coloros.shortcuts.databinding.AppbarWithDividerLayoutBinding dividerLayoutBinding;
    public final FragmentContainerView fragmentContainer;

    protected AbstractAppbarFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , com.coloros.shortcuts.databinding.AppbarWithDividerLayoutBinding dividerLayoutBinding
        , FragmentContainerView fragmentContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.dividerLayoutBinding = dividerLayoutBinding;
        this.fragmentContainer = fragmentContainer;
    }

}
