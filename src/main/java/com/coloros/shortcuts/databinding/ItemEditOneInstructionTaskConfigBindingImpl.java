/*
 * Implements that row binding, which has no variables or expressions. mapBindings fills a six-slot
 * array: the LinearLayout root lands in slot 0 and becomes taskDividerLayout, and the five
 * id-mapped views take slots 1 to 5. After construction, invalidateAll sets the dirty flag to 1
 * and schedules a rebind. executeBindings only sets the flag back to 0, so hasPendingBindings
 * returns false once a pass has run.
 */
package com.coloros.shortcuts.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.R;
import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;

public class ItemEditOneInstructionTaskConfigBindingImpl extends ItemEditOneInstructionTaskConfigBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long dirtyFlags = -1L;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The private constructor reads each slot back by index; for example, slot 5 is cast to the
    // TextView stored as addNameText and slot 1 to tipsText. Renumbering only one side would cast
    // the wrong views.
    sViewsWithIds.put(R.id.task_tips, 1);
    sViewsWithIds.put(R.id.task_recycler, 2);
    sViewsWithIds.put(R.id.task_divider, 3);
    sViewsWithIds.put(R.id.add_parent, 4);
    sViewsWithIds.put(R.id.add_name, 5);
  }

  public ItemEditOneInstructionTaskConfigBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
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

  private ItemEditOneInstructionTaskConfigBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[5]
        , (COUICardListSelectedItemLayout) bindings[4]
        , (LinearLayout) bindings[0]
        , (View) bindings[3]
        , (COUIRecyclerView) bindings[2]
        , (TextView) bindings[1]
        );
    // Only the root was found by its tag, because the other five views were found by id, so only
    // the root's tag is cleared.
    this.taskDividerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // No variables: every id counts as set, as the generated bindings answer.
    return true;
  }
}
