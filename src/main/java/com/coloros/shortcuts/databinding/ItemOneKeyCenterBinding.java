/*
 * Abstract binding for one row of the shortcut list. It holds the row's add button, description
 * text, icon and name views as final fields, which a subclass fills from its mapped views.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calvofen.support.widget.ColorButton;

public abstract class ItemOneKeyCenterBinding extends ViewDataBinding {
  @NonNull
  public final ColorButton btAdd;

  @NonNull
  public final TextView des;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  /**
   * The four views arrive already cast by the subclass, and no nested bindings are registered
   * here.
   */
  protected ItemOneKeyCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ColorButton btAdd, TextView des, ImageView icon, TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btAdd = btAdd;
    this.des = des;
    this.icon = icon;
    this.name = name;
  }
}
