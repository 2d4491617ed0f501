/*
 * Maps this module's layout ids to the androidx ViewDataBinding classes that bind them, and maps
 * tags back to layout ids. A static SparseIntArray turns each layout id into a case number from 1
 * to 22, and getDataBinder checks the root view's tag against that layout's expected tag string
 * before it constructs the matching binding. getLayoutId runs the reverse lookup from tag to
 * layout id, and collectDependencies hands the data binding library the mappers of other modules
 * for layouts this one does not know. Both lookup tables are filled once in static initialisers,
 * and nothing in the class changes them afterwards.
 */
package com.coloros.shortcuts.cardedit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.coloros.shortcuts.cardedit.databinding.ActivityAggregationCardEditBindingImpl;
import com.coloros.shortcuts.cardedit.databinding.ActivityClockCardEditBindingImpl;
import com.coloros.shortcuts.cardedit.databinding.ItemAggregationCardImageBindingImpl;
import com.coloros.shortcuts.cardedit.databinding.ItemAggregationCardImageBindingW600dpImpl;
import app.cardedit.binding.BottomButtonsBinding;
import app.cardedit.binding.CardEditBindingImpl;
import app.cardedit.binding.CardImageBindingImpl;
import com.coloros.shortcuts.cardedit.databinding.ItemFunctionCardBindingImpl;
import com.coloros.shortcuts.cardedit.databinding.ItemSingleColorChoiceBindingImpl;
import com.coloros.shortcuts.cardedit.databinding.ItemAggregationFunctionEmptyLayoutBindingImpl;
import app.cardedit.binding.FullCardEditBinding;
import app.cardedit.binding.FunctionItemBinding;
import com.coloros.shortcuts.cardedit.databinding.ItemGradientColorChoiceBindingImpl;
import com.coloros.shortcuts.cardedit.databinding.ItemAggregationFunctionMiddlelEditBindingImpl;
import com.coloros.shortcuts.cardedit.databinding.ItemAggregationFunctionSmallEditBindingImpl;
import app.cardedit.binding.PhotoCardBinding;
import app.cardedit.binding.QuickCardEditBindingImpl;
import app.cardedit.binding.RecyclerPageBinding;
import com.coloros.shortcuts.cardedit.databinding.ItemPicChoiceBindingImpl;
import app.cardedit.binding.ScrollCardSnapshotBinding;
import app.cardedit.binding.SingleTextBinding;
import app.cardedit.binding.TextCardEditBindingImpl;
import app.cardedit.binding.ToolbarBinding;

/**
 * Holds no instance fields, so every instance answers the same way; all state sits in the static
 * tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Keys are LayoutIds values and values are getDataBinder's case numbers. SparseIntArray.get
   * returns 0 for an absent key, so numbering starts at 1 and 0 means the layout does not belong
   * to this mapper. The capacity of 22 matches the entries added below.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(22);

  static {
    // Each number must match a case label in getDataBinder: for example, activity_photo_card_edit
    // maps to 3, and case 3 builds CardEditBindingImpl. LayoutIds also declares
    // view_card_edit_input, view_color_select and view_limit_text_input, which get no number here
    // and so resolve to 0.
    layoutIdMap.put(LayoutIds.activity_aggregation_card_edit, 1);
    layoutIdMap.put(LayoutIds.activity_clock_card_edit, 2);
    layoutIdMap.put(LayoutIds.activity_photo_card_edit, 3);
    layoutIdMap.put(LayoutIds.activity_quick_function_card_edit, 4);
    layoutIdMap.put(LayoutIds.activity_text_card_edit, 5);
    layoutIdMap.put(LayoutIds.appbar_layout, 6);
    layoutIdMap.put(LayoutIds.bottom_add_button_view, 7);
    layoutIdMap.put(LayoutIds.edit_aggregation_function, 8);
    layoutIdMap.put(LayoutIds.edit_quick_function, 9);
    layoutIdMap.put(LayoutIds.fragment_card_add_to_launcher_preview, 10);
    layoutIdMap.put(LayoutIds.item_aggregation_card_image, 11);
    layoutIdMap.put(LayoutIds.item_aggregation_function_empty_layout, 12);
    layoutIdMap.put(LayoutIds.item_aggregation_function_middlel_edit, 13);
    layoutIdMap.put(LayoutIds.item_aggregation_function_small_edit, 14);
    layoutIdMap.put(LayoutIds.item_card_image, 15);
    layoutIdMap.put(LayoutIds.item_function_card, 16);
    layoutIdMap.put(LayoutIds.item_gradient_color_choice, 17);
    layoutIdMap.put(LayoutIds.item_pic_choice, 18);
    layoutIdMap.put(LayoutIds.item_quick_function_category, 19);
    layoutIdMap.put(LayoutIds.item_quick_function_edit, 20);
    layoutIdMap.put(LayoutIds.item_single_color_choice, 21);
    layoutIdMap.put(LayoutIds.view_card_change, 22);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on every call. It holds the androidx base adapters mapper and one mapper
    // for each of five other modules, and its capacity of 6 equals the number of entries added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.coloros.shortcuts.base.DataBinderMapperImpl());
    result.add(new com.coloros.shortcuts.basecard.DataBinderMapperImpl());
    result.add(new com.coloros.shortcuts.baseui.DataBinderMapperImpl());
    result.add(new com.coloros.shortcuts.carddata.DataBinderMapperImpl());
    result.add(new com.coloros.shortcuts.cardengine.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // An id absent from layoutIdMap gives 0, skips the whole block and returns null, leaving the
    // layout to other mappers. For a known id, a null tag throws RuntimeException, and a tag other
    // than the expected string throws IllegalArgumentException naming the layout and the tag
    // received.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag tells which layout file the view came from. That is why each case compares it with
      // a string built from the layout's folder and name plus a _0 suffix.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Worked case: layoutId LayoutIds.appbar_layout gives 6. A view tagged
      // layout/appbar_layout_0 then yields a new ToolbarBinding, while the same id with a tag from
      // another layout throws IllegalArgumentException.
      switch(localizedLayoutId) {
        case  1: {
          // equals is called on the literal, so a tag of any type can be compared; a non-String
          // tag never matches and falls through to the throw.
          if("layout/activity_aggregation_card_edit_0".equals(tag)) {
            return new ActivityAggregationCardEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_aggregation_card_edit is invalid. Received: " + tag);
        }
        case  2: {
          if("layout/activity_clock_card_edit_0".equals(tag)) {
            return new ActivityClockCardEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_clock_card_edit is invalid. Received: " + tag);
        }
        case  3: {
          if("layout/activity_photo_card_edit_0".equals(tag)) {
            // The binding class need not be named after its layout: activity_photo_card_edit gets
            // CardEditBindingImpl, and several later cases also use classes from
            // app.cardedit.binding.
            return new CardEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_card_edit is invalid. Received: " + tag);
        }
        case  4: {
          if("layout/activity_quick_function_card_edit_0".equals(tag)) {
            return new QuickCardEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_quick_function_card_edit is invalid. Received: " + tag);
        }
        case  5: {
          if("layout/activity_text_card_edit_0".equals(tag)) {
            return new TextCardEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_text_card_edit is invalid. Received: " + tag);
        }
        case  6: {
          if("layout/appbar_layout_0".equals(tag)) {
            return new ToolbarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for appbar_layout is invalid. Received: " + tag);
        }
        case  7: {
          if("layout/bottom_add_button_view_0".equals(tag)) {
            return new BottomButtonsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for bottom_add_button_view is invalid. Received: " + tag);
        }
        case  8: {
          if("layout/edit_aggregation_function_0".equals(tag)) {
            return new RecyclerPageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for edit_aggregation_function is invalid. Received: " + tag);
        }
        case  9: {
          if("layout/edit_quick_function_0".equals(tag)) {
            return new FullCardEditBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for edit_quick_function is invalid. Received: " + tag);
        }
        case  10: {
          if("layout/fragment_card_add_to_launcher_preview_0".equals(tag)) {
            return new ScrollCardSnapshotBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_card_add_to_launcher_preview is invalid. Received: " + tag);
        }
        case  11: {
          // This layout has two resource variants. The tag shows which one was inflated: the
          // default folder gets ItemAggregationCardImageBindingImpl.
          if("layout/item_aggregation_card_image_0".equals(tag)) {
            return new ItemAggregationCardImageBindingImpl(bindingComponent, view);
          }
          // The layout-w600dp variant is chosen on screens at least 600dp wide and needs its own
          // binding class, ItemAggregationCardImageBindingW600dpImpl.
          if("layout-w600dp/item_aggregation_card_image_0".equals(tag)) {
            return new ItemAggregationCardImageBindingW600dpImpl(bindingComponent, view);
          }
          // Reached only when the tag matches neither the default variant nor the w600dp variant.
          throw new IllegalArgumentException("The tag for item_aggregation_card_image is invalid. Received: " + tag);
        }
        case  12: {
          if("layout/item_aggregation_function_empty_layout_0".equals(tag)) {
            return new ItemAggregationFunctionEmptyLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_aggregation_function_empty_layout is invalid. Received: " + tag);
        }
        case  13: {
          if("layout/item_aggregation_function_middlel_edit_0".equals(tag)) {
            return new ItemAggregationFunctionMiddlelEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_aggregation_function_middlel_edit is invalid. Received: " + tag);
        }
        case  14: {
          if("layout/item_aggregation_function_small_edit_0".equals(tag)) {
            return new ItemAggregationFunctionSmallEditBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_aggregation_function_small_edit is invalid. Received: " + tag);
        }
        case  15: {
          if("layout/item_card_image_0".equals(tag)) {
            return new CardImageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_card_image is invalid. Received: " + tag);
        }
        case  16: {
          if("layout/item_function_card_0".equals(tag)) {
            return new ItemFunctionCardBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_function_card is invalid. Received: " + tag);
        }
        case  17: {
          if("layout/item_gradient_color_choice_0".equals(tag)) {
            return new ItemGradientColorChoiceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_gradient_color_choice is invalid. Received: " + tag);
        }
        case  18: {
          if("layout/item_pic_choice_0".equals(tag)) {
            return new ItemPicChoiceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_pic_choice is invalid. Received: " + tag);
        }
        case  19: {
          if("layout/item_quick_function_category_0".equals(tag)) {
            // item_quick_function_category is bound by SingleTextBinding, and
            // item_quick_function_edit by FunctionItemBinding; both classes come from
            // app.cardedit.binding rather than this package.
            return new SingleTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_quick_function_category is invalid. Received: " + tag);
        }
        case  20: {
          if("layout/item_quick_function_edit_0".equals(tag)) {
            return new FunctionItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_quick_function_edit is invalid. Received: " + tag);
        }
        case  21: {
          if("layout/item_single_color_choice_0".equals(tag)) {
            return new ItemSingleColorChoiceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_single_color_choice is invalid. Received: " + tag);
        }
        case  22: {
          if("layout/view_card_change_0".equals(tag)) {
            // This tag literal also appears in LayoutTagHolder. The two strings must stay
            // identical, or getLayoutId and this check will disagree about the same view.
            return new PhotoCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_card_change is invalid. Received: " + tag);
        }
      }
    }
    // Only unknown layout ids get here, because every case above either returns a binding or
    // throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Overload for a layout inflated as several root views. A null or empty array returns null at
    // once, and for a layout of this mapper the first view must carry a tag or RuntimeException is
    // thrown. After that check the method returns null for any input, so no binding is ever built
    // from a view array here.
    if(views == null || views.length == 0) {
      return null;
    }
    if(layoutIdMap.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of the check in getDataBinder: a root tag becomes a layout id, and a null or unknown
    // tag gives 0. Example: layout-w600dp/item_aggregation_card_image_0 and
    // layout/item_aggregation_card_image_0 both give LayoutIds.item_aggregation_card_image,
    // because both variants share one id.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTagHolder.tagToLayoutId.get(tag);
    // HashMap.get returns null for an absent key, so the value is checked before unboxing to avoid
    // a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Because this is a separate nested class, Java class initialisation rules mean the tag table is
   * filled only when getLayoutId first touches it, not when DataBinderMapperImpl itself is loaded.
   */
  private static class LayoutTagHolder {
    /**
     * Capacity 23 covers one tag per layout in layoutIdMap plus the extra w600dp tag for
     * item_aggregation_card_image.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(23);

    static {
      // Each key must be spelled exactly as the literal compared in getDataBinder; otherwise a
      // view whose tag getLayoutId resolves could still be rejected there.
      tagToLayoutId.put("layout/activity_aggregation_card_edit_0", LayoutIds.activity_aggregation_card_edit);
      tagToLayoutId.put("layout/activity_clock_card_edit_0", LayoutIds.activity_clock_card_edit);
      tagToLayoutId.put("layout/activity_photo_card_edit_0", LayoutIds.activity_photo_card_edit);
      tagToLayoutId.put("layout/activity_quick_function_card_edit_0", LayoutIds.activity_quick_function_card_edit);
      tagToLayoutId.put("layout/activity_text_card_edit_0", LayoutIds.activity_text_card_edit);
      tagToLayoutId.put("layout/appbar_layout_0", LayoutIds.appbar_layout);
      tagToLayoutId.put("layout/bottom_add_button_view_0", LayoutIds.bottom_add_button_view);
      tagToLayoutId.put("layout/edit_aggregation_function_0", LayoutIds.edit_aggregation_function);
      tagToLayoutId.put("layout/edit_quick_function_0", LayoutIds.edit_quick_function);
      tagToLayoutId.put("layout/fragment_card_add_to_launcher_preview_0", LayoutIds.fragment_card_add_to_launcher_preview);
      tagToLayoutId.put("layout/item_aggregation_card_image_0", LayoutIds.item_aggregation_card_image);
      tagToLayoutId.put("layout-w600dp/item_aggregation_card_image_0", LayoutIds.item_aggregation_card_image);
      tagToLayoutId.put("layout/item_aggregation_function_empty_layout_0", LayoutIds.item_aggregation_function_empty_layout);
      tagToLayoutId.put("layout/item_aggregation_function_middlel_edit_0", LayoutIds.item_aggregation_function_middlel_edit);
      tagToLayoutId.put("layout/item_aggregation_function_small_edit_0", LayoutIds.item_aggregation_function_small_edit);
      tagToLayoutId.put("layout/item_card_image_0", LayoutIds.item_card_image);
      tagToLayoutId.put("layout/item_function_card_0", LayoutIds.item_function_card);
      tagToLayoutId.put("layout/item_gradient_color_choice_0", LayoutIds.item_gradient_color_choice);
      tagToLayoutId.put("layout/item_pic_choice_0", LayoutIds.item_pic_choice);
      tagToLayoutId.put("layout/item_quick_function_category_0", LayoutIds.item_quick_function_category);
      tagToLayoutId.put("layout/item_quick_function_edit_0", LayoutIds.item_quick_function_edit);
      tagToLayoutId.put("layout/item_single_color_choice_0", LayoutIds.item_single_color_choice);
      tagToLayoutId.put("layout/view_card_change_0", LayoutIds.view_card_change);
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 (_all) has a name; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Sized for its single entry; like LayoutTagHolder, it is filled only when convertBrIdToString
   * first reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }
}
