/*
 * Binds the timer setting sheet: a toolbar, a picker container with hour, minute and second
 * pickers, and an included executed-app layout. mapBindings fills an eight-slot array from both
 * the id map and the include table. The constructor hands the pickers, the toolbar and the
 * container to the parent and keeps the root, the slot 1 layout and the included binding.
 * invalidateAll, hasPendingBindings and executeBindings each also act on the included binding, so
 * the two refresh together.
 */
package app.binding;

import com.coloros.shortcuts.databinding.LayoutExecutedAppBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.LayoutResources;
import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.widget.PickerLinearLayout;
import com.garberex.appcompat.picker.COUINumberPicker;
import com.garberex.appcompat.toolbar.COUIToolbar;

/**
 * 用于时间数据设置页面的视图绑定 Model
 */
public class ViewtypeTimerSettingBindingImpl extends PickerBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewIds;

    static {
        // 8 matches the slot count passed to mapBindings; slots 0 to 2 hold the root, the slot 1
        // layout and the include, and the id map below fills slots 3 to 7.
        includes = new ViewDataBinding.IncludedLayouts(8);
        // The layout included inside slot 1 is stored in slot 2. Its binding is cast to
        // LayoutExecutedAppBinding below, so the include and that cast must change together.
        includes.setIncludes(1,
            new String[]{"layout_executed_app"},
            new int[]{2},
            new int[]{LayoutResources.layout_executed_app});
        viewIds = new SparseIntArray();
        viewIds.put(ViewIds.normal_bottom_sheet_toolbar, 3);
        viewIds.put(ViewIds.time_pickers, 4);
        viewIds.put(ViewIds.hour, 5);
        viewIds.put(ViewIds.minute, 6);
        viewIds.put(ViewIds.second, 7);
    }

    private final LinearLayout root;

    private final LinearLayout timePickers;
    private final LayoutExecutedAppBinding executedAppBinding;
    /**
     * Starts at -1 with every bit set, so the binding counts as pending until its first
     * executeBindings.
     */
    private long dirtyFlags = -1;

    public ViewtypeTimerSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
            includes, viewIds));
    }

    private ViewtypeTimerSettingBindingImpl(DataBindingComponent bindingComponent, View root,
                               Object[] bindings) {
        // The parent takes hour (slot 5), minute (6), toolbar (3), second (7) and then the picker
        // container (4).
        super(bindingComponent, root, 0, (COUINumberPicker) bindings[5],
            (COUINumberPicker) bindings[6], (COUIToolbar) bindings[3], (COUINumberPicker) bindings[7],
            (PickerLinearLayout) bindings[4]);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.timePickers = (LinearLayout) bindings[1];
        this.timePickers.setTag(null);
        this.executedAppBinding = (LayoutExecutedAppBinding) bindings[2];
        // Makes this binding the container of the included one, so the include's rebind requests
        // are routed through this binding.
        setContainedBinding(this.executedAppBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        // Invalidates the include as well, so a full refresh of this layout does not leave the
        // include's views out of date.
        executedAppBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the include counts as pending here even when this binding's own flag is
        // clear.
        if (executedAppBinding.hasPendingBindings()) {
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
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Runs the include's pending bindings right after this binding has cleared its own flag.
        executeBindingsOn(executedAppBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
