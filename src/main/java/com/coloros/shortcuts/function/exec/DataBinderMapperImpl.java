/*
 * Data binding mapper for a module that defines no binding layouts of its own. Its layout and tag
 * tables are empty, so lookups here give null or 0. collectDependencies supplies the mappers of
 * four other modules that hold the actual bindings.
 */
package com.coloros.shortcuts.function.exec;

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
     * This array is empty, so get returns the default 0 for any layoutId and both getDataBinder
     * methods return null before the throw is reached.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> mappers = new ArrayList<>(4);
        // Dependency order is the library's base adapters first, then the base, baseui and
        // carddata modules.
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.coloros.shortcuts.base.DataBinderMapperImpl());
        mappers.add(new com.coloros.shortcuts.baseui.DataBinderMapperImpl());
        mappers.add(new com.coloros.shortcuts.carddata.DataBinderMapperImpl());
        return mappers;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent focus, View view, int layoutId) {
        // When the first test is true the tag check short-circuits, so a null view causes no
        // exception here.
        if (tagRequiredIds.get(layoutId) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent focus, View[] view, int layoutId) {
        if (view == null || view.length == 0 || tagRequiredIds.get(layoutId) <= 0 || view[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String tag) {
        Integer tmpVal;
        // Null and unknown tags both give 0, and with the map empty that covers every tag.
        if (tag == null || (tmpVal = LayoutIdMap.layoutIds.get(tag)) == null) {
            return 0;
        }
        return tmpVal.intValue();
    }

    private static class LayoutIdMap {
        static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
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
