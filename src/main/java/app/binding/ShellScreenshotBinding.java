/*
 * Binds the screenshot screen. A loading flag switches between a loading frame and the image, and
 * an activity becomes the click target of the image, the title and three icons. Each setter stores
 * its value, sets a dirty bit (2 for loading, 4 for activity) and requests a rebind, while
 * invalidateAll sets bit 8. executeBindings takes and clears the bits under the lock and then
 * reapplies only the parts whose bits are set. One ClickHandler is kept and rebound to the current
 * activity on each rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.ui.screenshot.ShellScreenshotActivity;
import com.coloros.shortcuts.widget.CustomLoadingView;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

/**
 * 快捷指令截屏界面的布局 Model
 */
public class ShellScreenshotBinding extends ScreenshotBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Only three views are found by id, and they take slots 8 to 10. Slots 0 to 7 are filled by
     * mapBindings without this map, which is why 11 slots are asked for.
     */
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(ViewIds.appBarLayout, 8);
        viewIds.put(ViewIds.toolbar, 9);
        viewIds.put(ViewIds.botoom_bg, 10);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then sets it to 8, which both
     * masks in executeBindings include.
     */
    private long dirtyFlags = -1;
    /**
     * Created on the first rebind that has an activity and kept afterwards, so later rebinds point
     * the same listener at a new activity instead of making a new one.
     */
    private ClickHandler clickHandler;

    public ShellScreenshotBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11,
            includes, viewIds));
    }

    private ShellScreenshotBinding(DataBindingComponent bindingComponent, View root,
                                   Object[] bindings) {
        super(bindingComponent, root, 0, (AppBarLayout) bindings[8],
            (ConstraintLayout) bindings[10], (FrameLayout) bindings[1],
            (ImageView) bindings[3], (CustomLoadingView) bindings[4],
            (LinearLayout) bindings[0], (TextView) bindings[2],
            (ImageView) bindings[6], (ImageView) bindings[7],
            (ImageView) bindings[5], (COUIToolbar) bindings[9]);
        // Clears the plain tags on the bound views before setRootTag ties the root view to this
        // binding.
        this.frameLayout.setTag(null);
        this.image.setTag(null);
        this.loadingView.setTag(null);
        this.bottomLayout.setTag(null);
        this.titleText.setTag(null);
        this.firstIcon.setTag(null);
        this.secondIcon.setTag(null);
        this.thirdIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 marks everything dirty: both masks, 0xa and 0xc, contain it, so a full rebind
            // reapplies both the visibility and the listeners.
            dirtyFlags = 8;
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
    public void setLoading(@Nullable Boolean loading) {
        this.loading = loading;
        synchronized (this) {
            // Bit 2 marks the loading value, and executeBindings tests it through mask 0xa.
            dirtyFlags |= 2;
        }
        // Property id 2 is the same id that setVariable maps to loading.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setActivity(@Nullable ShellScreenshotActivity activity) {
        this.activity = activity;
        synchronized (this) {
            // Bit 4 marks the activity, and executeBindings tests it through mask 0xc.
            dirtyFlags |= 4;
        }
        // Property id 3 is the same id that setVariable maps to the activity.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The ids are the ones the setters notify: 2 is loading, 3 is activity.
        if (2 == variableId) {
            setLoading((Boolean) variable);
        } else if (3 == variableId) {
            setActivity((ShellScreenshotActivity) variable);
        } else {
            // Any other id returns false, telling the caller this binding has no such variable.
            return false;
        }
        return true;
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
        final Boolean loadingValue = loading;
        int loadingViewVISIBLELoadingViewGONE = 0;
        int imageVISIBLEImageGONE = 0;
        final ShellScreenshotActivity activityValue = activity;
        boolean loadingValueBoolean = false;
        ClickHandler activityOnClickAndroidViewViewOnClickListener = null;

        // Runs when loading changed (bit 2) or everything is dirty (bit 8). safeUnbox turns a null
        // loading value into false, so null shows the image and hides the frame. For example,
        // loading TRUE gives VISIBLE for the frame and GONE for the image.
        if ((dirtyFlags & 0xaL) != 0) {
            loadingValueBoolean = ViewDataBinding.safeUnbox(loadingValue);
            if (loadingValueBoolean) {
                dirtyFlags |= 0xa0L;
            } else {
                dirtyFlags |= 0x50L;
            }
            loadingViewVISIBLELoadingViewGONE = loadingValueBoolean ?
                View.VISIBLE : View.GONE;
            imageVISIBLEImageGONE = loadingValueBoolean ?
                View.GONE : View.VISIBLE;
        }
        // Runs when the activity changed (bit 4) or everything is dirty. If the activity is null
        // the listener stays null, and the click listeners below are set to null.
        if ((dirtyFlags & 0xcL) != 0
            && activityValue != null) {
            if (clickHandler == null) {
                clickHandler = new ClickHandler();
            }
            activityOnClickAndroidViewViewOnClickListener =
                clickHandler.bind(activityValue);
        }

        // Uses the same mask as the computation above, so a change to the activity alone leaves
        // visibility as it was.
        if ((dirtyFlags & 0xaL) != 0) {
            this.frameLayout.setVisibility(loadingViewVISIBLELoadingViewGONE);
            this.image.setVisibility(imageVISIBLEImageGONE);
        }
        // All five views share one listener, so a rebind with a new activity redirects every click
        // at once.
        if ((dirtyFlags & 0xcL) != 0) {
            this.image.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.titleText.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.firstIcon.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.secondIcon.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.thirdIcon.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
    }

    /**
     * Forwards each click to the bound activity's onClick with the clicked view, so the activity
     * tells the views apart by that argument.
     */
    public static class ClickHandler implements View.OnClickListener {
        private ShellScreenshotActivity value;

        public ClickHandler bind(ShellScreenshotActivity value) {
            this.value = value;
            // Returning null for a null activity lets the caller pass the result straight to
            // setOnClickListener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
}
