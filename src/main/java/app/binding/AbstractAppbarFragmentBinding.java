package app.binding;

import android.view.View;

import androidx.fragment.app.FragmentContainerView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractAppbarFragmentBinding extends ViewDataBinding {

    public final app.binding.AppBarBinding appbarBinding;
    public final FragmentContainerView fragmentContainer;

    protected AbstractAppbarFragmentBinding(Object bindingComponent, View root, int localFieldCount
        , app.binding.AppBarBinding appbarBinding
        , FragmentContainerView fragmentContainer
    ) {
        super(bindingComponent, root, localFieldCount);
        this.appbarBinding = appbarBinding;
        this.fragmentContainer = fragmentContainer;
    }

}
