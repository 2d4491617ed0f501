/*
 * Binds the block shown when a page has no content: a relative-layout root, an animation view, a
 * title, a description and a button are mapped into five slots and passed to the base. It has no
 * variables or observed fields, so invalidateAll and executeBindings only set and clear a single
 * dirty bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.databinding.LayoutNoContentBinding;
import com.garberex.appcompat.button.COUIButton;
import com.oplus.anim.EffectiveAnimationView;

public class NoContentBinding extends LayoutNoContentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray idMap = new SparseIntArray();

    static {
        // Image, title, description and button take slots 1 to 4 by id; slot 0 is the root.
        idMap.put(ViewIds.no_content_img, 1);
        idMap.put(ViewIds.no_content_title, 2);
        idMap.put(ViewIds.no_content_desc, 3);
        idMap.put(ViewIds.no_content_button, 4);
    }

    private long dirtyFlags = -1L;

    public NoContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root, 5 /* numBindings */, includes, idMap));
    }

    private NoContentBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Base parameters run button, description, image, root, title, so the slots are passed as
        // 4, 3, 1, 0, 2; swapping the two TextView slots would still compile but wire the wrong
        // text views.
        super(
                bindingComponent,
                root, 0 /* localFieldCount */,
                (COUIButton) bindings[4],
                (TextView) bindings[3],
                (EffectiveAnimationView) bindings[1],
                (RelativeLayout) bindings[0],
                (TextView) bindings[2]);
        // The root is reached through the base's rootLayout field to clear its tag; invalidateAll
        // comes after setRootTag, so the first rebind is requested on a fully set-up binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {

        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
