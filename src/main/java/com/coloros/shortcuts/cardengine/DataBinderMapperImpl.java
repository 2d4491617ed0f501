/*
 * Supplies this module's data binding mapper, whose tables hold no layouts and only binding id 0,
 * named "_all"; collectDependencies names the other mappers it is paired with. Binder requests
 * return null after an optional tag check, getLayoutId returns 0, and the name table is built
 * lazily in a nested holder class.
 */
package com.coloros.shortcuts.cardengine;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Starts with no entries, so get gives SparseIntArray's default 0 for any layout id.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.coloros.shortcuts.base.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Only a positive mapped key makes a null view tag throw; with key 0 the method falls through
    // and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Checked before views[0] is read, so null or empty input returns null rather than throwing.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = NameIdLookup.idsByName.get(tag);
    // The null check keeps unboxing of an absent entry from throwing, so unknown tags give 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class NameIdLookup {

    static final HashMap<String,Integer> idsByName = new HashMap<String,Integer>(0);
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 (_all) has a name; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }
}
