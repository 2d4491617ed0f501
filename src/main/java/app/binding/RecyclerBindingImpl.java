/*
 * Fills FragmentSortFastCardBinding from a six-slot array and also owns a nested
 * LayoutNoContentBinding for a layout included inside the page-state view. Invalidation, pending
 * checks and bind passes are forwarded to that nested binding, so its state moves with this one.
 * The outer binding binds nothing itself and only tracks a dirty flag.
 */
package app.binding;

import com.coloros.shortcuts.databinding.LayoutNoContentBinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecyclerBindingImpl extends FragmentSortFastCardBinding {
	@Nullable private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES;
	@Nullable private static final android.util.SparseIntArray VIEWS_WITH_IDS;
	static {
		INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
		// Declares that the view in slot 2 includes layout_no_content, whose binding mapBindings
		// places in slot 3.
		INCLUDES.setIncludes(2
			, new String[] {"layout_no_content"}
			, new int[] {3}
			, new int[] {com.coloros.shortcuts.LayoutResources.layout_no_content});
		VIEWS_WITH_IDS = new android.util.SparseIntArray();
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.recycler_view, 4);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.divider_line, 5);
	}
	// views
	@NonNull private final android.widget.FrameLayout rootFrame;
	@Nullable
	private final LayoutNoContentBinding noContentBinding;

	public RecyclerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// Slots are laid out as follows: 0 is the root FrameLayout, 1 the loading view, 2 the
		// page-state view and 3 the included binding. Slots 4 and 5 hold the recycler view and the
		// divider, both found by id.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
	}
	private RecyclerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (android.view.View) bindings[5]
			, (com.coloros.shortcuts.widget.LoadingView) bindings[1]
			, (com.coloros.shortcuts.widget.PageStateExceptionView) bindings[2]
			, (androidx.recyclerview.widget.COUIRecyclerView) bindings[4]
			);
		this.loadingView.setTag(null);
		this.rootFrame = (android.widget.FrameLayout) bindings[0];
		this.rootFrame.setTag(null);
		this.noContentBinding = (LayoutNoContentBinding) bindings[3];
		// Registering the nested binding as contained routes its own rebind requests through this
		// binding.
		setContainedBinding(this.noContentBinding);
		this.noContent.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				dirtyFlags = 0x1L;
		}
		// The nested binding is invalidated before this one schedules its rebind, so the coming
		// pass finds both of them dirty.
		noContentBinding.invalidateAll();
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (dirtyFlags != 0) {
				return true;
			}
		}
		// Work still pending in the nested binding also counts, so a clear outer flag alone does
		// not end the check.
		if (noContentBinding.hasPendingBindings()) {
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
		// Runs the nested binding's pass inside this one, after the outer flag has been cleared.
		androidx.databinding.ViewDataBinding.executeBindingsOn(noContentBinding);
	}
	// dirty flag
	private  long dirtyFlags = 0xffffffffffffffffL;

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// No variables: every id counts as set, as the generated bindings answer.
		return true;
	}
}
