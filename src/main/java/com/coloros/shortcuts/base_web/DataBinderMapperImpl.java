/*
 * Data binding mapper for this package whose layout tables are empty, so it binds no view itself
 * and mainly links other mappers. collectDependencies lists the base adapters mapper and four
 * project mappers for the framework to consult. getDataBinder and getLayoutId find nothing in
 * viewTypeFlags or the tag table, so they return null or 0. convertBrIdToString names only id 0.
 */
package com.coloros.shortcuts.base_web;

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
   * Never filled, so get returns 0 for any layout id. For example, id 5 gives 0, which fails the >
   * 0 test in getDataBinder and yields null.
   */
  private static final SparseIntArray viewTypeFlags = new SparseIntArray(0);

  private static class BaseWebLayoutTagLookup {
    static final HashMap<String, Integer> tagToLayoutId =
        new HashMap<String, Integer>(0);
  }

  /**
   * Returns five new mapper instances in a new list on each call: the base adapters mapper, then
   * the base, carddata, cardweb and framework package mappers.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(5);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.coloros.shortcuts.base.DataBinderMapperImpl());
    mappers.add(new com.coloros.shortcuts.carddata.DataBinderMapperImpl());
    mappers.add(new com.coloros.shortcuts.cardweb.DataBinderMapperImpl());
    mappers.add(new com.coloros.shortcuts.framework.DataBinderMapperImpl());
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
        // A null tag yields 0 before the map is touched. Any other tag also gives 0 because the
        // table is empty.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = BaseWebLayoutTagLookup.tagToLayoutId.get(tag);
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
