/*
 * Holds view references for a list screen: a finish button, a loading container with an animation
 * view, a page-state view, a recycler view and a relative layout. The concrete subclass supplies
 * all six once, through the constructor, in the order of the parameters.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.COUIRecyclerView;

import com.coloros.shortcuts.widget.PageStateExceptionView;
import com.garberex.appcompat.button.COUIButton;
import com.oplus.anim.EffectiveAnimationView;

public abstract class ActivityWlanChoiceBinding extends ViewDataBinding {
  @NonNull
  public final COUIButton finishButton;

  /**
   * The subclass fills this field with the RelativeLayout from its slot 4, which is located by the
   * id loading.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final EffectiveAnimationView loadingView;

  @NonNull
  public final PageStateExceptionView pageStateView;

  @NonNull
  public final COUIRecyclerView recyclerView;

  @NonNull
  public final FrameLayout loadingContainer;

  protected ActivityWlanChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      COUIButton finishButton, RelativeLayout rootLayout, EffectiveAnimationView loadingView,
      PageStateExceptionView pageStateView, COUIRecyclerView recyclerView,
      FrameLayout loadingContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.finishButton = finishButton;
    this.rootLayout = rootLayout;
    this.loadingView = loadingView;
    this.pageStateView = pageStateView;
    this.recyclerView = recyclerView;
    this.loadingContainer = loadingContainer;
  }
}
