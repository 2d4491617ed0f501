/*
 * Data binding mapper for this package with empty layout tables, so it creates no binding and
 * chiefly points the framework at other mappers. collectDependencies returns the base adapters
 * mapper plus the base, baseui, carddata and function.exec mappers. getDataBinder and getLayoutId
 * look into empty tables and so return null or 0. convertBrIdToString knows only id 0.
 */
package com.coloros.shortcuts.basecard;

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
   * Never filled, so viewTypeFlags.get gives 0 for any layout id, and getDataBinder returns null
   * before it reads the view's tag.
   */
  private static final SparseIntArray viewTypeFlags = new SparseIntArray(0);

  private static class BaseCardLayoutTagLookup {
    static final HashMap<String, Integer> tagToLayoutId =
        new HashMap<String, Integer>(0);
  }

  /**
   * Creates a new list holding five new mapper instances on each call, in the order base adapters,
   * base, baseui, carddata, function.exec.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(5);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.coloros.shortcuts.base.DataBinderMapperImpl());
    mappers.add(new com.coloros.shortcuts.baseui.DataBinderMapperImpl());
    mappers.add(new com.coloros.shortcuts.carddata.DataBinderMapperImpl());
    mappers.add(new com.coloros.shortcuts.function.exec.DataBinderMapperImpl());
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
            // A null or empty array returns null before any lookup. Otherwise the empty
            // viewTypeFlags gives 0, and the method returns null at the next check.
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
        Integer tmpVal = BaseCardLayoutTagLookup.tagToLayoutId.get(tag);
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
