/*
 * Maps layout ids and binding-variable ids for this module's data binding, and returns the mappers
 * of four other modules as its dependencies. Its own tables are empty except for one variable
 * name, so neither getDataBinder overload binds anything: both return null, and getLayoutId
 * returns 0 for every key.
 */
package com.coloros.shortcut.function.exec;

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
   * Lists layout ids whose root view must carry a tag. It is built empty, so get returns the
   * default 0 for any id and the tag checks below never throw.
   */
  private static final SparseIntArray tagRequiredIds;

  static {
    tagRequiredIds = new SparseIntArray(0);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the four mappers added below, which are returned in the order they are added.
    final ArrayList<DataBinderMapper> list = new ArrayList<DataBinderMapper>(4);
    list.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    list.add(new com.coloros.shortcuts.base.DataBinderMapperImpl());
    list.add(new com.coloros.shortcuts.baseui.DataBinderMapperImpl());
    list.add(new com.coloros.shortcuts.carddata.DataBinderMapperImpl());
    return list;
  }

  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View view,
                                       final int n) {
    if (DataBinderMapperImpl.tagRequiredIds.get(n) > 0) {
      if (view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String s) {
    if (s == null) {
      return 0;
    }
    // layoutIds is empty, so a key such as "appbar_layout" finds no entry and falls through to 0,
    // the same result as null.
    final Integer n = LayoutIdMap.layoutIds.get(s);
    if (n != null) {
      return n;
    }
    return 0;
  }

  @Override
  public ViewDataBinding getDataBinder(final DataBindingComponent bindingComponent, final View[] array,
                                       final int n) {
    // Null or empty arrays return null before array[0] is read. Otherwise only the first view's
    // tag is checked, and only for ids listed in tagRequiredIds.
    if (array == null || array.length == 0) {
      return null;
    }
    if (DataBinderMapperImpl.tagRequiredIds.get(n) > 0) {
      if (array[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(final int n) {
    // SparseArray.get gives null for absent keys. Id 0 yields "_all"; any other id, such as 5,
    // yields null.
    return BrIdNameMap.brIdNames.get(n);
  }

  private static class BrIdNameMap {
    static final SparseArray<String> brIdNames;

    static {
      (brIdNames = new SparseArray<String>(1)).put(0, "_all");
    }
  }

  private static class LayoutIdMap {
    static final HashMap<String, Integer> layoutIds;

    static {
      layoutIds = new HashMap<String, Integer>(0);
    }
  }
}
