/*
 * Fills GuideBinding by looking up the guide layout's views once through mapBindings and passing
 * them to the superclass constructor. The layout binds no variables and observes no fields. The
 * dirty flag therefore only records that an empty bind pass is still pending: invalidateAll raises
 * it and executeBindings clears it.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GuideBindingImpl extends GuideBinding {
	@Nullable private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;
	@Nullable private static final android.util.SparseIntArray VIEWS_WITH_IDS;
	static {
		// Maps each view id to its slot in the bindings array. Slot 0 is left for the root
		// LinearLayout, which mapBindings finds through the root's own tag rather than by id.
		VIEWS_WITH_IDS = new android.util.SparseIntArray();
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.guide_title, 1);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.app_name_title, 2);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.view_pager, 3);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.cpi, 4);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.privacy_scroll_view, 5);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.privacy_content_desc, 6);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.privacy_detail_url, 7);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.fl_bottom_button_container, 8);
		VIEWS_WITH_IDS.put(com.coloros.shortcuts.ViewIds.button, 9);
	}

	public GuideBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
		// Ten slots cover indices 0 to 9, which is the highest index in VIEWS_WITH_IDS. INCLUDES
		// is null because this layout nests no other binding.
		this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, INCLUDES, VIEWS_WITH_IDS));
	}
	private GuideBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Each slot is cast to the type its parameter expects. Slot 4, the view with id cpi,
		// becomes the page indicator, and slot 0 becomes the content container.
		super(bindingComponent, root, 0
			, (android.widget.TextView) bindings[2]
			, (com.garberex.appcompat.button.COUIButton) bindings[9]
			, (com.garberex.appcompat.indicator.COUIPageIndicator) bindings[4]
			, (android.widget.FrameLayout) bindings[8]
			, (android.widget.TextView) bindings[1]
			, (android.widget.TextView) bindings[6]
			, (android.widget.TextView) bindings[7]
			, (com.garberex.appcompat.statement.COUIMaxHeightScrollView) bindings[5]
			, (android.widget.LinearLayout) bindings[0]
			, (androidx.viewpager2.widget.ViewPager2) bindings[3]
			);
		// Clears the tag that let mapBindings recognise the root view, then setRootTag links the
		// root back to this binding.
		this.contentContainer.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Setting the flag to 1 makes hasPendingBindings report true until executeBindings
				// resets it to 0.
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
