/*
 * Creates the generated binding for this package's one data-bound layout,
 * collapsing_appbar_layout, and otherwise returns null so the framework's other mappers can handle
 * the layout. Class initialization maps that layout id to a local number in viewTypeFlags, and a
 * lazily built table maps its tag back to the id. getDataBinder turns a layout id into the local
 * number, checks the view's tag and builds CollapsingAppbarLayoutBindingImpl. getLayoutId does the
 * reverse tag lookup, and collectDependencies names the base adapters and base mappers.
 */
package com.coloros.shortcuts.baseui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.coloros.shortcuts.baseui.databinding.CollapsingAppbarLayoutBindingImpl;

/**
 * DataBinding 生成的 Binder 映射实现
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local number for the layout. It must be above 0, because getDataBinder treats 0, the
   * SparseIntArray default, as not handled.
   */
  private static final int LAYOUT_COLLAPSINGAPPBARLAYOUT = 1;

  private static final SparseIntArray viewTypeFlags = new SparseIntArray(1);

  private static class BaseUiLayoutTagLookup {
    static final HashMap<String, Integer> tagToLayoutId =
        new HashMap<String, Integer>(1);

    static {
      tagToLayoutId.put("layout/collapsing_appbar_layout_0", BaseUiLayoutResources.collapsing_appbar_layout);
    }
  }

  static {
    // Reads BaseUiLayoutResources.collapsing_appbar_layout once, at class load. Since that field
    // is non-final, a later change to it would not reach this table.
    viewTypeFlags.put(BaseUiLayoutResources.collapsing_appbar_layout, LAYOUT_COLLAPSINGAPPBARLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(2);
    mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    mappers.add(new com.coloros.shortcuts.base.DataBinderMapperImpl());
    return mappers;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            // Example: layoutId 2131492947 maps to 1, the switch picks the collapsing case, and a
            // tag of layout/collapsing_appbar_layout_0 yields the binding. Any other tag throws,
            // and an unmapped id maps to 0 and returns null.
            int localizedLayoutId = viewTypeFlags.get(layoutId);
            if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
            throw new RuntimeException("view must have a tag");
            }
                        switch (localizedLayoutId) {
                            case LAYOUT_COLLAPSINGAPPBARLAYOUT: {
                        if ("layout/collapsing_appbar_layout_0".equals(tag)) {
                            return new CollapsingAppbarLayoutBindingImpl(component, view);
                        }
                        throw new IllegalArgumentException("The tag for collapsing_appbar_layout is invalid. Received: " + tag);
                            }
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
            // For a registered id, this overload only checks the first view's tag and then returns
            // null.
            if(views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
            }        return null;
            }

            @Override
            public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Only layout/collapsing_appbar_layout_0 resolves, to 2131492947; any other tag gives 0.
        Integer tmpVal = BaseUiLayoutTagLookup.tagToLayoutId.get(tag);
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
