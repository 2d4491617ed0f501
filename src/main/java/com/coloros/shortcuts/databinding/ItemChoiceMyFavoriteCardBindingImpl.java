/*
 * Concrete binding for a card choice item. mapBindings fills eight slots, slot 0 being the root
 * and slots 1 to 7 the views in the id table, and the private constructor casts them into the
 * superclass parameters in its own order. The dirty flag, declared at the end of the class,
 * follows the same cycle of invalidateAll, hasPendingBindings and executeBindings, with nothing
 * bound.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemChoiceMyFavoriteCardBindingImpl extends ItemChoiceMyFavoriteCardBinding {
	@Nullable private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;
	@Nullable private static final android.util.SparseIntArray VIEWS_WITH_IDS;
	static {
		VIEWS_WITH_IDS = new android.util.SparseIntArray();
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.cl_card, 1);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.card_view, 2);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.card_background, 3);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.card_icon, 4);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.tv_card_name, 5);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.tv_card_size, 6);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.rb_select, 7);
	}

	public ItemChoiceMyFavoriteCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
	}
	private ItemChoiceMyFavoriteCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Cast order against slots: card list root 0, two ImageViews 3 and 4 (card_background,
		// card_icon), CardView 2, ConstraintLayout 1, RadioButton 7, and TextViews 5 and 6
		// (tv_card_name, tv_card_size).
		super(bindingComponent, root, 0
			, (com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout) bindings[0]
			, (android.widget.ImageView) bindings[3]
			, (android.widget.ImageView) bindings[4]
			, (androidx.cardview.widget.CardView) bindings[2]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
			, (android.widget.RadioButton) bindings[7]
			, (android.widget.TextView) bindings[5]
			, (android.widget.TextView) bindings[6]
			);
		// rootLayout is a superclass field filled by that call; its tag is cleared, then
		// setRootTag ties this binding to the root view.
		this.rootLayout.setTag(null);
		setRootTag(root);
		// The flag's initializer at the end of the class runs right after super() returns, before
		// this call, so invalidateAll replaces -1 with 1 and is not overwritten afterwards.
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
			// Clearing the flag under the lock is the whole pass, so hasPendingBindings reports
			// false until the next invalidateAll.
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
