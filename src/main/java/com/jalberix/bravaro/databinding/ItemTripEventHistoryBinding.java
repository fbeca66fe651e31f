/*
 * Holds references to every view of the item_trip_event_history row, including a nested
 * RecyclerView, icon and chevron images and five text views. inflate builds the layout and hands
 * the root to bind, which does all the view resolution. bind checks fourteen child ids in a fixed
 * order, treats the root as eventLayout, and either returns a fully populated holder or throws on
 * the first absent view. Because all fields are final and non-null, code that uses the holder
 * needs no null checks.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemTripEventHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aboveDivider;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final RecyclerView childRecycler;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ImageView eventIconImageView;

  /**
   * Points at the root view, not a separate child; it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout eventLayout;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final FrameLayout frameChevron;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final TextView speedTextView;

  @NonNull
  public final View speedingsBadge;

  @NonNull
  public final TextView startTimeTextView;

  /**
   * Sixteen parameters, one per field; only bind calls it, after every lookup has succeeded.
   */
  private ItemTripEventHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aboveDivider, @NonNull View belowDivider, @NonNull ImageView chevron,
      @NonNull RecyclerView childRecycler, @NonNull TextView distanceTextView,
      @NonNull TextView durationTextView, @NonNull ImageView eventIconImageView,
      @NonNull ConstraintLayout eventLayout, @NonNull FrameLayout frame,
      @NonNull FrameLayout frameChevron, @NonNull Guideline guideline4,
      @NonNull View horizontalDivider, @NonNull TextView speedTextView,
      @NonNull View speedingsBadge, @NonNull TextView startTimeTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.chevron = chevron;
    this.childRecycler = childRecycler;
    this.distanceTextView = distanceTextView;
    this.durationTextView = durationTextView;
    this.eventIconImageView = eventIconImageView;
    this.eventLayout = eventLayout;
    this.frame = frame;
    this.frameChevron = frameChevron;
    this.guideline4 = guideline4;
    this.horizontalDivider = horizontalDivider;
    this.speedTextView = speedTextView;
    this.speedingsBadge = speedingsBadge;
    this.startTimeTextView = startTimeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTripEventHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until one is assigned later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false regardless of attachToParent; the parent only shapes layout params,
    // and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.item_trip_event_history, parent, false);
    if (attachToParent) {
      // Needs a non-null parent: calling with attachToParent true and a null parent throws here.
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child throws with the root already in the parent.
    return bind(root);
  }

  @NonNull
  public static ItemTripEventHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Each failed check leaves the block early, with id naming that view; falling through to the
    // return means all fourteen lookups succeeded.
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

      id = online.iotplatform.iotsolution.R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.childRecycler;
      // The nested list is resolved like any other child; setting its adapter and layout manager
      // is left to code outside this holder.
      RecyclerView childRecycler = ViewBindings.findChildViewById(rootView, id);
      if (childRecycler == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.eventIconImageView;
      ImageView eventIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventIconImageView == null) {
        break missingId;
      }

      // id is not reassigned here, since the root is used directly; a root that is not a
      // ConstraintLayout throws ClassCastException.
      ConstraintLayout eventLayout = (ConstraintLayout) rootView;

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.frameChevron;
      FrameLayout frameChevron = ViewBindings.findChildViewById(rootView, id);
      if (frameChevron == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.horizontal_divider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.speedTextView;
      TextView speedTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.speedingsBadge;
      View speedingsBadge = ViewBindings.findChildViewById(rootView, id);
      if (speedingsBadge == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.startTimeTextView;
      TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      // Argument order must match the constructor; many arguments share View, ImageView or
      // TextView types, so a swap would compile but bind the wrong view.
      return new ItemTripEventHistoryBinding((ConstraintLayout) rootView, aboveDivider,
          belowDivider, chevron, childRecycler, distanceTextView, durationTextView,
          eventIconImageView, eventLayout, frame, frameChevron, guideline4, horizontalDivider,
          speedTextView, speedingsBadge, startTimeTextView);
    }
    // getResourceName yields the package:type/entry form, e.g. a name ending in id/frame when only
    // the frame is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
