/*
 * Fills PageItemBinding from a four-slot bindings array. The root ConstraintLayout sits in slot 0,
 * and the next_page, image and title views sit in slots 1 to 3. No variables or observed fields
 * exist, so the binding's only state is whether an empty bind pass is still pending.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PageItemBindingImpl extends PageItemBinding {
	@Nullable private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;
	@Nullable private static final android.util.SparseIntArray VIEWS_WITH_IDS;
	static {
		VIEWS_WITH_IDS = new android.util.SparseIntArray();
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.next_page, 1);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.image, 2);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.title, 3);
	}

	public PageItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// Four slots match indices 0 to 3. The count must cover the highest index used in
		// VIEWS_WITH_IDS.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
	}
	private PageItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The casts reorder the slots into the superclass parameter order, so slot 2 becomes the
		// image and slot 0 becomes the page layout.
		super(bindingComponent, root, 0
			, (android.widget.ImageView) bindings[2]
			, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
			, (android.widget.TextView) bindings[1]
			, (android.widget.TextView) bindings[3]
			);
		this.pageLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				dirtyFlags = 0x1L;
		}
		// requestRebind schedules the pass in which executeBindings resets the flag to 0.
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
