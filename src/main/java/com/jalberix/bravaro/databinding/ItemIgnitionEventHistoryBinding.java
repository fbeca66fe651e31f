/*
 * Binds the item_ignition_event_history layout to typed fields for an event row with a start time,
 * a duration, an icon and dividers. inflate builds the view tree and hands it to bind. bind
 * searches eight children in a fixed order and takes the root itself as eventLayout. It builds the
 * object only when every child is found; otherwise it throws a NullPointerException naming the
 * first missing id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemIgnitionEventHistoryBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind requires the root to be a ConstraintLayout, and eventLayout refers
   * to this same view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aboveDivider;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ImageView eventIconImageView;

  /**
   * Not a child: bind sets it to the cast root, so changes to it affect the whole item.
   */
  @NonNull
  public final ConstraintLayout eventLayout;

  @NonNull
  public final FrameLayout frame;

  /**
   * A Guideline in the layout; the view under this id must be that type, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final TextView startTimeTextView;

  /**
   * Private, so instances exist only after bind has checked all eight looked-up views.
   */
  private ItemIgnitionEventHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aboveDivider, @NonNull View belowDivider, @NonNull TextView durationTextView,
      @NonNull ImageView eventIconImageView, @NonNull ConstraintLayout eventLayout,
      @NonNull FrameLayout frame, @NonNull Guideline guideline4, @NonNull View horizontalDivider,
      @NonNull TextView startTimeTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.durationTextView = durationTextView;
    this.eventIconImageView = eventIconImageView;
    this.eventLayout = eventLayout;
    this.frame = frame;
    this.guideline4 = guideline4;
    this.horizontalDivider = horizontalDivider;
    this.startTimeTextView = startTimeTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIgnitionEventHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither parent nor attachment, so the root carries no parent-based layout params until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIgnitionEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the result is the item root; parent only shapes its layout
    // params.
    View root = inflater.inflate(R.layout.item_ignition_event_history, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIgnitionEventHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Example: if frame is missing, the four lookups before it succeed and the root is cast. id
    // then holds the frame id at the break, so guideline4, horizontal_divider and
    // startTimeTextView are never searched.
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

      // Cast instead of searched, between the fourth and fifth lookups. A non-ConstraintLayout
      // root fails here with ClassCastException, after the first four lookups have already run.
      ConstraintLayout eventLayout = (ConstraintLayout) rootView;

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      // Uses a different id from the above_divider and below_divider lookups, so all three divider
      // views must exist separately in the layout.
      id = R.id.horizontal_divider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.startTimeTextView;
      TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      return new ItemIgnitionEventHistoryBinding((ConstraintLayout) rootView, aboveDivider,
          belowDivider, durationTextView, eventIconImageView, eventLayout, frame, guideline4,
          horizontalDivider, startTimeTextView);
    }
    // Only reached through a break, so id is always the id whose lookup returned null; it is
    // turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
