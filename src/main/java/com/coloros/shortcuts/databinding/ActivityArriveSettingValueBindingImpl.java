/*
 * Binds the setting-value layout, which has no variables, so binding work is limited to the dirty
 * flag. A four-slot array from mapBindings supplies the views: slot 0 is the root, which becomes
 * cardLayout, and slots 1 to 3 come from the id map below. The private constructor tags the root
 * and schedules a first pass.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ActivityArriveSettingValueBinding 的 DataBinding 实现类
 */
public class ActivityArriveSettingValueBindingImpl extends ActivityArriveSettingValueBinding {
	@Nullable private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;
	@Nullable private static final android.util.SparseIntArray VIEWS_WITH_IDS;
	static {
		VIEWS_WITH_IDS = new android.util.SparseIntArray();
		// The casts below follow these slots: query_info's view becomes rootLayout,
		// setting_title's becomes the title and setting_value's becomes the description, so
		// rootLayout is not the root view.
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.query_info, 1);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.setting_title, 2);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.setting_value, 3);
	}

	public ActivityArriveSettingValueBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
	}
	private ActivityArriveSettingValueBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
			, (com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout) bindings[0]
			, (android.widget.TextView) bindings[2]
			, (android.widget.TextView) bindings[3]
			);
		// cardLayout is slot 0, the root, so its mapping tag is cleared here.
		this.cardLayout.setTag(null);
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
