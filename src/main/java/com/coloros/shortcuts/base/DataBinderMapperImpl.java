/*
 * Maps layout ids and view tags to generated bindings for this package, but its tables hold no
 * layouts, so it creates no binding itself. collectDependencies gives the data binding framework
 * the base adapters mapper to consult as well. getDataBinder looks the layout id up in
 * viewTypeFlags, finds nothing and returns null. getLayoutId and convertBrIdToString resolve tags
 * and binding ids from lookup tables that are built lazily.
 */
package com.coloros.shortcuts.base;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinding 生成的 Binder 映射实现
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps a layout id to a local layout number. Nothing is ever put here, so get yields the default
   * 0 for every id and both getDataBinder overloads return null.
   */
  private static final SparseIntArray viewTypeFlags = new SparseIntArray(0);

  /**
   * Holder class, so the tag table is created only when getLayoutId first touches it.
   */
  private static class BaseLayoutTagLookup {
    static final HashMap<String, Integer> tagToLayoutId =
        new HashMap<String, Integer>(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a fresh list and a new mapper instance on every call.
    ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(1);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return mappers;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            if(viewTypeFlags.get(layoutId) > 0) {
            if(view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
            }
            }        return null;
            }

            @Override
            public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            if(views == null || views.length == 0) {
            return null;
            }
            if(viewTypeFlags.get(layoutId) <= 0) {
            return null;
            }
            if(views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
            }        return null;
            }

            @Override
            public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = BaseLayoutTagLookup.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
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
