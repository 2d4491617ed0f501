/*
 * Binds the address-setting layout from a three-slot array: slot 0 is the root LinearLayout, slot
 * 1 (address_setting_contain) becomes container and slot 2 (finish_bt) becomes finishButton. There
 * are no variables or observed fields, so the single dirty flag only tracks whether a rebind was
 * requested.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentAddressSettingBindingImpl extends FragmentAddressSettingBinding {
	@Nullable private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;
	@Nullable private static final android.util.SparseIntArray VIEWS_WITH_IDS;
	static {
		VIEWS_WITH_IDS = new android.util.SparseIntArray();
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.address_setting_contain, 1);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.finish_bt, 2);
	}
	// views
	@NonNull private final android.widget.LinearLayout addressContainer;

	public FragmentAddressSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
	}
	private FragmentAddressSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.widget.FrameLayout) bindings[1]
			, (com.garberex.appcompat.button.COUIButton) bindings[2]
			);
		this.addressContainer = (android.widget.LinearLayout) bindings[0];
		// Clears the tag that mapBindings read to place the root in slot 0.
		this.addressContainer.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				dirtyFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		return false;
	}

	@Override
	protected void executeBindings() {
		synchronized(this) {
			this.dirtyFlags = 0;
		}
	}
	// dirty flag
	private  long dirtyFlags = 0xffffffffffffffffL;

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// No variables: every id counts as set, as the generated bindings answer.
		return true;
	}
}
