/*
 * Base holder for chooser rows. Each subclass fixes its binding type and implements bind to fill
 * one row from a ChooseItem.
 */
package com.coloros.shortcuts.modules.autoinstruction.choosetriggertask;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.base.BaseViewHolder;

public abstract class BaseItemViewHolder<T extends ViewDataBinding> extends BaseViewHolder<T> {

    BaseItemViewHolder(@NonNull ViewDataBinding binding) {
        super(binding);
    }

    public abstract void bind(ChooseItem item);
}
