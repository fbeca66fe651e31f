/*
 * Gives typed, non-null references to the views of the item_single_speeding_event_history layout,
 * so row code does not need its own id lookups. A caller either uses inflate, which builds the
 * layout and passes the new root to bind, or hands an already inflated root straight to bind. bind
 * resolves each required child in a fixed order. It then either builds the holder from all of them
 * or throws, naming the first id that had no match. The root is stored twice, as rootView and as
 * eventLayout.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemSingleSpeedingEventHistoryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it was given, so it is the same object
   * as eventLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aboveDivider;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout eventLayout;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final TextView maxSpeedTextView;

  @NonNull
  public final TextView singleSpeedingStartTimeTextView;

  @NonNull
  public final TextView speedingEventIconTextView;

  @NonNull
  public final FrameLayout speedingFrameLayout;

  @NonNull
  public final TextView speedingValueTextView;

  /**
   * Private, so the only way to get an instance is bind, which passes each value only after
   * checking that lookup against null.
   */
  private ItemSingleSpeedingEventHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aboveDivider, @NonNull View belowDivider, @NonNull View divider,
      @NonNull ConstraintLayout eventLayout, @NonNull Guideline guideline4,
      @NonNull TextView maxSpeedTextView, @NonNull TextView singleSpeedingStartTimeTextView,
      @NonNull TextView speedingEventIconTextView, @NonNull FrameLayout speedingFrameLayout,
      @NonNull TextView speedingValueTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.divider = divider;
    this.eventLayout = eventLayout;
    this.guideline4 = guideline4;
    this.maxSpeedTextView = maxSpeedTextView;
    this.singleSpeedingStartTimeTextView = singleSpeedingStartTimeTextView;
    this.speedingEventIconTextView = speedingEventIconTextView;
    this.speedingFrameLayout = speedingFrameLayout;
    this.speedingValueTextView = speedingValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleSpeedingEventHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleSpeedingEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so the parent only supplies layout params; the
    // addView below does the attaching and needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_single_speeding_event_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleSpeedingEventHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the throw, with id still holding that lookup's
    // id; only a pass with no nulls reaches the return.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.above_divider;
      View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.below_divider;
      View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // eventLayout is the root itself, not a child, so id is left unchanged; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout eventLayout = (ConstraintLayout) rootView;

      id = R.id.guideline4;
      // findChildViewById returns null when no view under the root has the id; its generic result
      // is cast on assignment, so a view of another class with this id throws ClassCastException.
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.maxSpeedTextView;
      TextView maxSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.singleSpeedingStartTimeTextView;
      TextView singleSpeedingStartTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (singleSpeedingStartTimeTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.speedingEventIconTextView;
      TextView speedingEventIconTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedingEventIconTextView == null) {
        break missingId;
      }

      id = R.id.speedingFrameLayout;
      FrameLayout speedingFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (speedingFrameLayout == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.speedingValueTextView;
      TextView speedingValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedingValueTextView == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; several share a type, so swapping two
      // would still compile but bind the wrong views.
      return new ItemSingleSpeedingEventHistoryBinding((ConstraintLayout) rootView, aboveDivider,
          belowDivider, divider, eventLayout, guideline4, maxSpeedTextView,
          singleSpeedingStartTimeTextView, speedingEventIconTextView, speedingFrameLayout,
          speedingValueTextView);
    }
    // getResourceName gives the full package:type/entry form, so a missing guideline yields a name
    // ending in id/guideline4.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
