/*
 * Fills ScrollContentBinding from a four-slot array and owns a nested
 * AppbarWithDividerLayoutBinding for an app bar layout included directly under the root
 * CoordinatorLayout. Each invalidateAll, pending check and bind pass is passed on to that nested
 * binding. This binding binds nothing of its own and only tracks a dirty flag.
 */
package app.binding;

import com.coloros.shortcuts.databinding.AppbarWithDividerLayoutBinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScrollContentBindingImpl extends ScrollContentBinding {
	@Nullable private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
	@Nullable private static final android.util.SparseIntArray VIEWS_WITH_IDS;
	static {
		INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(4);
		// Slot 0, the root, includes appbar_with_divider_layout, and mapBindings stores that
		// layout's binding in slot 1.
		INCLUDES.setIncludes(0
			, new String[] {"appbar_with_divider_layout"}
			, new int[] {1}
			, new int[] {com.coloros.shortcuts.LayoutResources.appbar_with_divider_layout});
		VIEWS_WITH_IDS = new android.util.SparseIntArray();
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.opensource_content, 2);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.txt_opensource_content, 3);
	}
	// views
	@Nullable
	private final AppbarWithDividerLayoutBinding contentBinding;
	@NonNull private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

	public ScrollContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// Slots 2 and 3 are found by id: opensource_content becomes the scroll view and
		// txt_opensource_content becomes its text.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
	}
	private ScrollContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (com.coloros.shortcuts.baseui.view.SafeNestedScrollView) bindings[2]
			, (android.widget.TextView) bindings[3]
			);
		this.contentBinding = (AppbarWithDividerLayoutBinding) bindings[1];
		// Registering the nested binding as contained routes its own rebind requests through this
		// binding.
		setContainedBinding(this.contentBinding);
		this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				dirtyFlags = 0x1L;
		}
		// Invalidating the nested binding here keeps its first pass in step with this one.
		contentBinding.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		if (contentBinding.hasPendingBindings()) {
			return true;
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
		// The nested pass runs after the outer flag is reset, within the same executeBindings
		// call.
		androidx.databinding.ViewDataBinding.executeBindingsOn(contentBinding);
	}
	// dirty flag
	private  long dirtyFlags = 0xffffffffffffffffL;

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// No variables: every id counts as set, as the generated bindings answer.
		return true;
	}
}
