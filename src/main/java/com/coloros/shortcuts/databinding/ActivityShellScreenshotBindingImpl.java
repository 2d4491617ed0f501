/*
 * Binds the screenshot layout. mapBindings fills ten slots, which the private constructor casts
 * into the base view fields. Setters record changes as bits in mDirtyFlags under
 * synchronized(this) and request a rebind. executeBindings snapshots the bits: the visible value
 * drives the visibility of frameLayout and shareImage, and the activity drives one shared click
 * handler set on five views. invalidateAll sets a bit that both checks match, so a full pass
 * redoes both.
 */
package com.coloros.shortcuts.databinding;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ui.screenshot.ShellScreenshotActivity;

public class ActivityShellScreenshotBindingImpl extends ActivityShellScreenshotBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Slots 7 to 9 hold views found by id: appBarLayout, toolbar and botoom_bg.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(com.coloros.shortcuts.R.id.appBarLayout, 7);
    sViewsWithIds.put(com.coloros.shortcuts.R.id.toolbar, 8);
    sViewsWithIds.put(com.coloros.shortcuts.R.id.botoom_bg, 9);
  }

  /**
   * Created on first use and then rebound on later passes, so the five clickable views share one
   * listener object.
   */
  private ShellScreenshotClickHandler clickHandler;

  public ActivityShellScreenshotBindingImpl(@Nullable
      androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root,
        mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private ActivityShellScreenshotBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // No fields are observed here, so the local field count is 0. Slot 0 is the root LinearLayout,
    // which fills bottomLayout, and botoom_bg in slot 9 fills constraintLayout.
    super(bindingComponent, root, 0,
        (com.google.android.material.appbar.AppBarLayout) bindings[7],
        (androidx.constraintlayout.widget.ConstraintLayout) bindings[9],
        (android.widget.FrameLayout) bindings[1], (android.widget.ImageView) bindings[3],
        (android.widget.LinearLayout) bindings[0], (android.widget.TextView) bindings[2],
        (android.widget.ImageView) bindings[5], (android.widget.ImageView) bindings[6],
        (android.widget.ImageView) bindings[4],
        (com.garberex.appcompat.toolbar.COUIToolbar) bindings[8]);
    this.frameLayout.setTag(null);
    this.shareImage.setTag(null);
    this.bottomLayout.setTag(null);
    this.hintText.setTag(null);
    this.editImage.setTag(null);
    this.deleteImage.setTag(null);
    this.backImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 falls inside both masks, 0xa and 0xc, so the next pass recomputes visibility and
      // listeners.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Ids 1, 2 and 3 route to color, visible and activity. Any other id returns false, meaning the
    // variable was not consumed.
    if (1 == variableId) {
      setColor((Color) variable);
    } else if (2 == variableId) {
      setVisible((Boolean) variable);
    } else if (3 == variableId) {
      setActivity((ShellScreenshotActivity) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setColor(@Nullable Color color) {
    // Only stores the value: no dirty bit is set and no rebind is requested.
    this.color = color;
  }

  @Override
  public void setVisible(@Nullable Boolean visible) {
    this.visible = visible;
    synchronized (this) {
      // 0x2 marks visible dirty. notifyPropertyChanged(2) informs this binding's observers, and
      // requestRebind schedules executeBindings.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public void setActivity(@Nullable ShellScreenshotActivity activity) {
    this.activity = activity;
    synchronized (this) {
      // 0x4 marks the activity dirty, so only the click wiring is redone unless other bits are
      // also set.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The bits are copied and cleared under the lock, so setters called during this pass set
      // fresh bits for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Boolean visible = this.visible;
    ShellScreenshotClickHandler activityClickListener = null;
    ShellScreenshotActivity activity = this.activity;
    int frameLayoutVisibility = 0;
    int shareImageVisibility = 0;

    // 0xa covers visible (0x2) and invalidate-all (0x8). For example, setVisible(true) leaves 0x2:
    // 0x2 & 0xa is nonzero, so visibility is recomputed, while 0x2 & 0xc is 0, so the listeners
    // stay as they are.
    if ((dirtyFlags & 0xaL) != 0) {
      // safeUnbox turns a null Boolean into false, so the share icon is shown and the frame hidden
      // until visible is set.
      boolean visibleUnboxed = ViewDataBinding.safeUnbox(visible);
      if ((dirtyFlags & 0xaL) != 0) {
        if (visibleUnboxed) {
          dirtyFlags |= 0x20L;
          dirtyFlags |= 0x80L;
        } else {
          dirtyFlags |= 0x10L;
          dirtyFlags |= 0x40L;
        }
      }
      // The two results are always opposite, so exactly one of the two views is visible.
      shareImageVisibility = visibleUnboxed ? View.GONE : View.VISIBLE;
      frameLayoutVisibility = visibleUnboxed ? View.VISIBLE : View.GONE;
    }
    // 0xc covers activity (0x4) and invalidate-all (0x8). With a null activity the listener stays
    // null, and the later block removes click handling from all five views.
    if ((dirtyFlags & 0xcL) != 0 && activity != null) {
      if (clickHandler == null) {
        clickHandler = new ShellScreenshotClickHandler();
      }
      // bind stores the new activity and returns this same handler instance.
      activityClickListener = clickHandler.bind(activity);
    }

    if ((dirtyFlags & 0xaL) != 0) {
      this.frameLayout.setVisibility(frameLayoutVisibility);
      this.shareImage.setVisibility(shareImageVisibility);
    }
    // The same listener, or null, is set on the share icon, hint text, edit icon, delete icon and
    // back icon.
    if ((dirtyFlags & 0xcL) != 0) {
      this.shareImage.setOnClickListener(activityClickListener);
      this.hintText.setOnClickListener(activityClickListener);
      this.editImage.setOnClickListener(activityClickListener);
      this.deleteImage.setOnClickListener(activityClickListener);
      this.backImage.setOnClickListener(activityClickListener);
    }
  }
  // Listener Stub Implementations
  public static class ShellScreenshotClickHandler implements View.OnClickListener  {
    /**
     * Holds the activity that receives every click; each call to bind replaces it.
     */
    private ShellScreenshotActivity activity;

    /**
     * Returns null for a null activity, so the caller installs no listener in that case.
     */
    public ShellScreenshotClickHandler bind(ShellScreenshotActivity activity) {
      this.activity = activity;
      return activity == null ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      // Passes the clicked view unchanged to the activity's onClick.
      this.activity.onClick(arg0);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  /* flag mapping
      flag 1 (0x2L): visible
      flag 2 (0x4L): activity
      flag 3 (0x8L): null
      flag 4 (0x10L): visible is false
      flag 5 (0x20L): visible is true
      flag 6 (0x40L): visible is false
      flag 7 (0x80L): visible is true
    flag mapping end*/
}
