/*
 * Binds the WLAN switch item layout. mapBindings fills seven slots: slot 0 for the root
 * LinearLayout and slots 1 to 6 for the views listed in sViewsWithIds. The private constructor
 * hands slots 1 to 6 to the base fields. There are no variables or observed fields, so the only
 * state is dirtyFlags, which invalidateAll sets to 1 and executeBindings clears to 0.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.R;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.couiswitch.COUISwitch;

public class ItemHomeOrCompanyWifiSwitchBindingImpl extends ItemHomeOrCompanyWifiSwitchBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long dirtyFlags = -1L;

  private final LinearLayout contentParentLayout2;

  static {
    sIncludes = null;
    // Maps each view id to its slot in the array mapBindings returns. These slots must match the
    // casts in the private constructor; for example, wlan_content_parent at 3 becomes
    // contentParentLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.wlan_switch_parent, 1);
    sViewsWithIds.put(R.id.wlan_switch, 2);
    sViewsWithIds.put(R.id.wlan_content_parent, 3);
    sViewsWithIds.put(R.id.wlan_value_content, 4);
    sViewsWithIds.put(R.id.wlan_title, 5);
    sViewsWithIds.put(R.id.wlan_value, 6);
  }

  public ItemHomeOrCompanyWifiSwitchBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The 7 is the slot count: the root plus the six ids above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        dirtyFlags = 0;
    }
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
  public void invalidateAll() {
    synchronized(this) {
        dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  private ItemHomeOrCompanyWifiSwitchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor order, not slot order: 3, 2, 1, 5, 6, 4.
    super(bindingComponent, root, 0
        , (COUICardListSelectedItemLayout) bindings[3]
        , (COUISwitch) bindings[2]
        , (COUICardListSelectedItemLayout) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[6]
        , (ConstraintLayout) bindings[4]
        );
    this.contentParentLayout2 = (LinearLayout) bindings[0];
    this.contentParentLayout2.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
