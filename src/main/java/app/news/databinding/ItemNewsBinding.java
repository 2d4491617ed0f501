/*
 * Base binding for a news list item layout. It keeps final references to the item's image, text
 * views, tag row, divider and selectable card container. Its inflate helpers build the binding
 * from the item_news_layout resource.
 */
package app.news.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.garberex.appcompat.imageview.COUIRoundImageView;
import com.garberex.appcompat.textview.COUITextView;

import app.resource.LayoutIds;

public abstract class ItemNewsBinding extends ViewDataBinding {

  public final COUIRoundImageView cover;

  public final COUITextView desc;

  public final COUICardListSelectedItemLayout cardItem;

  public final View divider;

  public final LinearLayout tagLayout;

  public final COUITextView tag;

  public final COUITextView time;

  public final COUITextView title;

  /**
   * Four parameters share the COUITextView type, so passing them in the wrong order still compiles
   * but binds the wrong views.
   */
  protected ItemNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      COUIRoundImageView cover, COUITextView desc,
      COUICardListSelectedItemLayout cardItem, View divider, LinearLayout tagLayout,
      COUITextView tag, COUITextView time, COUITextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cover = cover;
    this.desc = desc;
    this.cardItem = cardItem;
    this.divider = divider;
    this.tagLayout = tagLayout;
    this.tag = tag;
    this.time = time;
    this.title = title;
  }

  /**
   * Delegates to the four-argument form with DataBindingUtil's default component.
   */
  public static ItemNewsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemNewsBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // The cast holds only if inflating item_news_layout yields an ItemNewsBinding.
    return (ItemNewsBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.item_news_layout, root, attachToRoot, component);
  }
}
