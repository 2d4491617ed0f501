/*
 * Declares the launcher card edit binding's view handles: a card container with two shapeable
 * snapshot images, and a selection area with its text. A subclass passes the views found in the
 * inflated layout to the constructor, which assigns each to a final field.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class FragmentLauncherCardEditBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout selectLayout;

  @NonNull
  public final ShapeableImageView aggregationSnapshotView;

  @NonNull
  public final ShapeableImageView cardSnapshotView;

  @NonNull
  public final LinearLayout cardContainer;

  @NonNull
  public final TextView selectText;

  /**
   * The parameter order differs from the field declaration order, so a subclass must pass views in
   * this order, not the order the fields are listed.
   */
  protected FragmentLauncherCardEditBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout selectLayout, ShapeableImageView aggregationSnapshotView,
      ShapeableImageView cardSnapshotView, LinearLayout cardContainer, TextView selectText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.selectLayout = selectLayout;
    this.aggregationSnapshotView = aggregationSnapshotView;
    this.cardSnapshotView = cardSnapshotView;
    this.cardContainer = cardContainer;
    this.selectText = selectText;
  }
}
