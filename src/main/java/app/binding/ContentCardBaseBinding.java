/*
 * Holds the four card views that a subclass passes to the constructor, exposing them as public
 * final fields for callers.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.RoundConnerView;

public abstract class ContentCardBaseBinding extends ViewDataBinding {
  public final TextView contentDes;

  public final TextView contentTitle;

  public final ImageView headBg;

  public final RoundConnerView roundConnerView;

  protected ContentCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView contentDes, TextView contentTitle, ImageView headBg,
      RoundConnerView roundConnerView) {
    // The concrete subclass passes 0 for _localFieldCount because it watches no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentDes = contentDes;
    this.contentTitle = contentTitle;
    this.headBg = headBg;
    this.roundConnerView = roundConnerView;
  }
}
