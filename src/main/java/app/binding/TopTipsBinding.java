/*
 * Holds the single top tips view of its layout in a final public field, set once by the protected
 * constructor when a subclass calls it.
 */
package app.binding;

import android.view.View;

import com.garberex.appcompat.tips.def.COUIDefaultTopTips;

public abstract class TopTipsBinding extends androidx.databinding.ViewDataBinding {

  public final COUIDefaultTopTips topTips;

  protected TopTipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      COUIDefaultTopTips topTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topTips = topTips;
  }
}
