/*
 * Base binding for a single instruction card item. It holds thirteen view references that the
 * subclass casts from its binding array and passes in by position. Each field is final and set
 * once in the constructor, so callers reach the views directly instead of looking them up by id.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.widget.CustomAnimatorCardView;
import com.coloros.shortcuts.widget.RunningProgressView;
import com.coloros.shortcuts.widget.ToggleSwitch;
import com.garberex.appcompat.checkbox.COUICheckBox;
import com.garberex.appcompat.tagview.COUITagView;
import com.oplus.anim.EffectiveAnimationView;

public abstract class OneInstructionItemLayoutBinding extends ViewDataBinding {

  // views
  public final COUICheckBox checkBox;
  public final ToggleSwitch toggleSwitch;
  public final RunningProgressView runningProgress;
  public final TextView titleText;
  public final EffectiveAnimationView execute;
  public final ImageView icon;
  public final ImageView secondIcon;
  public final ImageView thirdIcon;
  public final TextView subtitleText;
  public final ProgressBar progressBar;
  /**
   * cardView is slot 0 in the subclass's array; rootLayout is a RelativeLayout found by its id.
   */
  public final CustomAnimatorCardView cardView;
  public final RelativeLayout rootLayout;
  public final COUITagView tagView;

  /**
   * Subclasses pass views by position. icon, secondIcon and thirdIcon share a type, so
   * swapping them compiles and casts without error yet holds the wrong views.
   */
  protected OneInstructionItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
    , COUICheckBox checkBox
    , ToggleSwitch toggleSwitch
    , RunningProgressView runningProgress
    , TextView titleText
    , EffectiveAnimationView execute
    , ImageView icon
    , ImageView secondIcon
    , ImageView thirdIcon
    , TextView subtitleText
    , ProgressBar progressBar
    , CustomAnimatorCardView cardView
    , RelativeLayout rootLayout
    , COUITagView tagView
  ) {
    // The subclass passes 0 for _localFieldCount because the layout has no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.toggleSwitch = toggleSwitch;
    this.runningProgress = runningProgress;
    this.titleText = titleText;
    this.execute = execute;
    this.icon = icon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.subtitleText = subtitleText;
    this.progressBar = progressBar;
    this.cardView = cardView;
    this.rootLayout = rootLayout;
    this.tagView = tagView;
  }
}
