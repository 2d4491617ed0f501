/*
 * Data binding mapper for this module: its layout and name tables carry nothing but binding id 0,
 * "_all", and it points androidx to three further mappers. Binder and layout lookups through it
 * return null or 0, except that a positively mapped layout with an untagged view throws
 * RuntimeException.
 */
package com.coloros.shortcuts.clockcard;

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

  private static final SparseIntArray layoutIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for three: the two mappers the other modules also list, plus the basecard one; each
    // call builds them anew.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.coloros.shortcuts.base.DataBinderMapperImpl());
    result.add(new com.coloros.shortcuts.basecard.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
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
    // Leaves before indexing, so an empty or null array gives null, not an exception.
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
    // Missing names map to 0 through the null check, which also prevents unboxing a null Integer.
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
