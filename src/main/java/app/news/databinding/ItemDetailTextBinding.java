/*
 * Base binding for the item detail text layout. It exposes the layout's text view and offers
 * inflate helpers that create the binding through ViewDataBinding.inflateInternal.
 */
package app.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.textview.COUITextView;

import app.resource.LayoutIds;

public abstract class ItemDetailTextBinding extends ViewDataBinding {

  public final COUITextView text;

  protected ItemDetailTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      COUITextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }

  /**
   * Delegates to the four-argument form with DataBindingUtil's default component.
   */
  public static ItemDetailTextBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDetailTextBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast holds only if inflating this layout yields an ItemDetailTextBinding; root and
    // attachToRoot behave as in LayoutInflater.
    return (ItemDetailTextBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.item_detail_text, root, attachToRoot, component);
  }
}
