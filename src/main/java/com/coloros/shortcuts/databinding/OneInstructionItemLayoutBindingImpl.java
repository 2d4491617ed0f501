/*
 * Binds the single instruction card layout. mapBindings fills a thirteen-slot array from the root,
 * the private constructor casts the slots into the base class's view fields, and executeBindings
 * sets up the views. That setup runs only when bit 0x1 of the dirty flag is set, which
 * invalidateAll does at construction. It enlarges the toggle switch's touch area and adapts the
 * title and subtitle font size. With no variables or observable fields, later rebinds come only
 * through invalidateAll.
 */
package com.coloros.shortcuts.databinding;

import app.binding.ItemDiscoveryMultipleOneKeyBindingImpl;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.ViewUtils;

import com.coloros.shortcuts.Dimens;
import com.coloros.shortcuts.ViewIds;
import com.coloros.shortcuts.basecard.BaseCardResources;
import com.coloros.shortcuts.widget.CustomAnimatorCardView;
import com.coloros.shortcuts.widget.RunningProgressView;
import com.coloros.shortcuts.widget.ToggleSwitch;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.tagview.COUITagView;
import com.oplus.anim.EffectiveAnimationView;

public class OneInstructionItemLayoutBindingImpl extends OneInstructionItemLayoutBinding {
  private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

  private static final SparseIntArray VIEWS_WITH_IDS;
  static {
    // Slots 4 to 12 are views found by id. Slots 0 to 3 are not listed; they are the card view
    // (0), toggle switch (1), subtitle (2) and title (3), cast below by index.
    VIEWS_WITH_IDS = new SparseIntArray();
    VIEWS_WITH_IDS.put(ViewIds.root_layout, 4);
    VIEWS_WITH_IDS.put(ViewIds.custom_progress_view, 5);
    VIEWS_WITH_IDS.put(ViewIds.progress_bar, 6);
    VIEWS_WITH_IDS.put(ViewIds.icon, 7);
    VIEWS_WITH_IDS.put(ViewIds.icon2, 8);
    VIEWS_WITH_IDS.put(ViewIds.icon3, 9);
    VIEWS_WITH_IDS.put(ViewIds.execute, 10);
    VIEWS_WITH_IDS.put(ViewIds.tag, 11);
    VIEWS_WITH_IDS.put(ViewIds.checkbox, 12);
  }

  public OneInstructionItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 13 covers the highest slot, 12 (the checkbox).
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_WITH_IDS));
  }
  private OneInstructionItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Order must match OneInstructionItemLayoutBinding. The three ImageViews (slots 7, 8, 9) would be swapped
    // silently if reordered.
    super(bindingComponent, root, 0
        , (COUICheckBox) bindings[12]
        , (ToggleSwitch) bindings[1]
        , (RunningProgressView) bindings[5]
        , (TextView) bindings[3]
        , (EffectiveAnimationView) bindings[10]
        , (ImageView) bindings[7]
        , (ImageView) bindings[8]
        , (ImageView) bindings[9]
        , (TextView) bindings[2]
        , (ProgressBar) bindings[6]
        , (CustomAnimatorCardView) bindings[0]
        , (RelativeLayout) bindings[4]
        , (COUITagView) bindings[11]
        );
    // The four views cleared here are exactly the slots 0 to 3 that the id table does not list.
    this.toggleSwitch.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    this.cardView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  /**
   * -1 sets every bit, so bit 0x1 reads as dirty even before invalidateAll, which then sets the
   * flag to exactly 1.
   */
  private long dirtyFlags = -1L;
  @Override
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1L;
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
    // The switch has no cases, so this always returns false.
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flag under the lock, so an invalidateAll that arrives during the view
    // work below sets the flag again instead of being lost.
    synchronized(this) {
        dirtyFlags = this.dirtyFlags;
        this.dirtyFlags = 0;
    }
        // Only bit 0x1 is used: a flag of 1 or -1 runs the setup, and 0 skips all of it.
        if ((dirtyFlags & 0x1L) != 0) {
            
            // The same value goes to both title and subtitle. It differs from the value
            // ItemDiscoveryMultipleOneKeyBindingImpl uses.
            int adaptButtonHeight = 3;
            // getDimension returns pixels for the device's density, so the extra touch area scales
            // with the screen.
            ViewUtils.expandTouchArea(this.toggleSwitch, this.toggleSwitch.getResources().getDimension(BaseCardResources.dp_20),this.toggleSwitch.getResources().getDimension(BaseCardResources.dp_10),this.toggleSwitch.getResources().getDimension(BaseCardResources.dp_20),this.toggleSwitch.getResources().getDimension(Dimens.dp_24));
            ViewUtils.adaptFontSize(this.titleText, adaptButtonHeight);
            ViewUtils.adaptFontSize(this.subtitleText, adaptButtonHeight);
        }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
