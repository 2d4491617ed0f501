/*
 * Declares the view references and bindable values of a screenshot screen. The views are an app
 * bar with a toolbar, a frame, a bottom bar with hint text, and share, edit, delete and back
 * icons. Three values are kept for binding: the activity, a visible flag and a color. Setters for
 * the visible flag and the activity are left to a subclass, which applies them to the views.
 */
package com.coloros.shortcuts.databinding;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.coloros.shortcuts.ui.screenshot.ShellScreenshotActivity;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;

public abstract class ActivityShellScreenshotBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView editImage;

  @NonNull
  public final ImageView deleteImage;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final COUIToolbar toolbar;

  /**
   * When set, the subclass routes clicks on the hint text and the four icons to this activity.
   */
  @Bindable
  protected ShellScreenshotActivity activity;

  /**
   * Controls which of two views is shown: true shows frameLayout and hides shareImage, while false
   * or null does the reverse.
   */
  @Bindable
  protected Boolean visible;

  @Bindable
  protected Color color;

  protected ActivityShellScreenshotBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBarLayout, ConstraintLayout constraintLayout,
      FrameLayout frameLayout, ImageView shareImage, LinearLayout bottomLayout, TextView hintText,
      ImageView editImage, ImageView deleteImage, ImageView backImage, COUIToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.constraintLayout = constraintLayout;
    this.frameLayout = frameLayout;
    this.shareImage = shareImage;
    this.bottomLayout = bottomLayout;
    this.hintText = hintText;
    this.editImage = editImage;
    this.deleteImage = deleteImage;
    this.backImage = backImage;
    this.toolbar = toolbar;
  }

  /**
   * Implementations mark the visibility dirty and schedule a rebind.
   */
  public abstract void setVisible(@Nullable Boolean visible);

  /**
   * Implementations mark the click wiring dirty and schedule a rebind.
   */
  public abstract void setActivity(@Nullable ShellScreenshotActivity activity);
}
