/*
 * Holds the resolved views of the item_speeding_event_history row: three dividers, a guideline, an
 * icon frame and four text views. inflate builds the layout from resources and delegates to bind.
 * bind walks the required ids one by one and stops at the first absent view, reporting it by
 * resource name instead of returning a partial holder. Every field is final and set once in the
 * private constructor, so a holder never changes after bind returns it.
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

public final class ItemSpeedingEventHistoryBinding implements ViewBinding {
  /**
   * Backing field for getRoot; eventLayout refers to this same ConstraintLayout.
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
  public final TextView speedingEventIconTextView;

  @NonNull
  public final FrameLayout speedingFrameLayout;

  @NonNull
  public final TextView speedingStartTextView;

  @NonNull
  public final TextView speedingValueTextView;

  /**
   * Reachable only through bind, which guarantees that none of the eleven arguments is null.
   */
  private ItemSpeedingEventHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aboveDivider, @NonNull View belowDivider, @NonNull View divider,
      @NonNull ConstraintLayout eventLayout, @NonNull Guideline guideline4,
      @NonNull TextView maxSpeedTextView, @NonNull TextView speedingEventIconTextView,
      @NonNull FrameLayout speedingFrameLayout, @NonNull TextView speedingStartTextView,
      @NonNull TextView speedingValueTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.divider = divider;
    this.eventLayout = eventLayout;
    this.guideline4 = guideline4;
    this.maxSpeedTextView = maxSpeedTextView;
    this.speedingEventIconTextView = speedingEventIconTextView;
    this.speedingFrameLayout = speedingFrameLayout;
    this.speedingStartTextView = speedingStartTextView;
    this.speedingValueTextView = speedingValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeedingEventHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeedingEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater give the root layout params that
    // suit that parent without adding it yet.
    View root = inflater.inflate(R.layout.item_speeding_event_history, parent, false);
    if (attachToParent) {
      // Runs before bind, so a layout missing a view throws after the root has already been added
      // to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeedingEventHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // The label lets any failed check skip straight past the return; id then identifies the view
    // that was not found.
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

      // Not a lookup: the root view itself serves as eventLayout, and the cast fails with
      // ClassCastException unless the layout's top element is a ConstraintLayout.
      ConstraintLayout eventLayout = (ConstraintLayout) rootView;

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.maxSpeedTextView;
      TextView maxSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedTextView == null) {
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

      id = online.iotplatform.iotsolution.R.id.speedingStartTextView;
      // This row's start-time view is found under speedingStartTextView, unlike the single-event
      // row's id.
      TextView speedingStartTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedingStartTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.speedingValueTextView;
      TextView speedingValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedingValueTextView == null) {
        break missingId;
      }

      // Reached only after all nine child lookups succeed; the root is cast again for the rootView
      // field.
      return new ItemSpeedingEventHistoryBinding((ConstraintLayout) rootView, aboveDivider,
          belowDivider, divider, eventLayout, guideline4, maxSpeedTextView,
          speedingEventIconTextView, speedingFrameLayout, speedingStartTextView,
          speedingValueTextView);
    }
    // id still holds the last id assigned, which is the one whose lookup returned null, e.g.
    // speedingFrameLayout if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
