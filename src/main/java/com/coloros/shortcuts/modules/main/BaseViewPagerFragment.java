/*
 * Abstract base for view-pager page fragments; it adds nothing to BaseViewModelFragment beyond
 * fixing its type bounds.
 */
package com.coloros.shortcuts.modules.main;

import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.base.BaseViewModelFragment;

public abstract class BaseViewPagerFragment<T extends BaseViewModel, S extends ViewDataBinding>
        extends BaseViewModelFragment<T, S> {
}
