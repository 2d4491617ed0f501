/*
 * Binds a layout whose root is itself the COUIDefaultTopTips view and hands it to TopTipsBinding
 * as topTips. Nothing is bound or observed, so each bind pass only clears the dirty flag that the
 * constructor's invalidateAll set.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** COUIDefaultTopTips 布局的 DataBinding 实现类 */
public class ItemShowHintBindingImpl extends TopTipsBinding {
	@Nullable private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;
	@Nullable private static final android.util.SparseIntArray VIEWS_WITH_IDS = null;

	public ItemShowHintBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// VIEWS_WITH_IDS is null and there is one slot, so mapBindings resolves only the root
		// view, which lands in slot 0.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
	}
	private ItemShowHintBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, 0
			, (com.garberex.appcompat.tips.def.COUIDefaultTopTips) bindings[0]
			);
		this.topTips.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// The flag stays at 1 until the pass scheduled by requestRebind reaches
				// executeBindings, which sets it back to 0.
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
