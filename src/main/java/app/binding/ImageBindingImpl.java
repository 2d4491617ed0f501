/*
 * Binds a frame that holds one image: the frame root goes to slot 0 and the image view, found by
 * id, to slot 1, and both are passed to the base. There are no variables or observed fields, so
 * rebinding only clears a dirty bit.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.coloros.shortcuts.ViewIds;

public class ImageBindingImpl extends IconFrameBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray idMap = new SparseIntArray();

    static {
        idMap.put(ViewIds.image, 1);
    }

    /**
     * -1 marks everything dirty until invalidateAll narrows it to 0x1; once executeBindings sets
     * it to 0, hasPendingBindings returns false until the next invalidateAll.
     */
    private long dirtyFlags = -1L;

    public ImageBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(
                        bindingComponent,
                        root, 2 /* numBindings */, includes, idMap));
    }

    private ImageBindingImpl(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The base takes the image first and the frame second; the frame is then reached through
        // iconContainer to clear its tag before setRootTag and invalidateAll.
        super(
                bindingComponent,
                root, 0 /* localFieldCount */,
                (ImageView) bindings[1],
                (FrameLayout) bindings[0]);
        this.iconContainer.setTag(null);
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
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables: every id counts as set, as the generated bindings answer.
        return true;
    }
}
