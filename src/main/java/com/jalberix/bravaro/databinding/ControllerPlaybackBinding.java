/*
 * Gives typed access to the controller_playback layout: calendar and date rows, from and to time
 * labels, a camera title view, a request button, and frames for progress and empty data. The root
 * is a ConstraintLayout. bind checks twenty views in a fixed order and returns the holder only
 * when every lookup succeeds. Otherwise it throws a NullPointerException naming the first id not
 * found. The root is stored both as the private root and as reportsConstraint, and the inflate
 * overloads both end in bind.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView;

public final class ControllerPlaybackBinding implements ViewBinding {
  /**
   * Same object as reportsConstraint; getRoot returns this field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so callers get no narrower type for it. The same holds for
   * topCalendarDivider.
   */
  @NonNull
  public final View calendarBottomDivider;

  @NonNull
  public final AppCompatImageView calendarIconImageView;

  @NonNull
  public final FrameLayout calendarPlayback;

  @NonNull
  public final TextView calendarTextView;

  @NonNull
  public final TitleSubtitleView cameraView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final LinearLayout dates;

  @NonNull
  public final TextView fromTextView;

  @NonNull
  public final TextView fromTimeTextView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final AppCompatImageButton moreButton;

  @NonNull
  public final FrameLayout noData;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final FrameLayout progressFrame;

  /**
   * Not found by lookup: bind fills this by casting the root itself.
   */
  @NonNull
  public final ConstraintLayout reportsConstraint;

  @NonNull
  public final Button requestButton;

  @NonNull
  public final ConstraintLayout separator;

  @NonNull
  public final TextView toTextView;

  @NonNull
  public final TextView toTimeTextView;

  @NonNull
  public final View topCalendarDivider;

  /**
   * Called from bind only, after all lookups return non-null views. The argument order must match
   * the order bind passes them.
   */
  private ControllerPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull View calendarBottomDivider, @NonNull AppCompatImageView calendarIconImageView,
      @NonNull FrameLayout calendarPlayback, @NonNull TextView calendarTextView,
      @NonNull TitleSubtitleView cameraView, @NonNull TextView dateTextView,
      @NonNull LinearLayout dates, @NonNull TextView fromTextView, @NonNull TextView fromTimeTextView,
      @NonNull LinearLayout linearLayout, @NonNull AppCompatImageButton moreButton,
      @NonNull FrameLayout noData, @NonNull ProgressBar progress,
      @NonNull FrameLayout progressFrame, @NonNull ConstraintLayout reportsConstraint,
      @NonNull Button requestButton, @NonNull ConstraintLayout separator,
      @NonNull TextView toTextView, @NonNull TextView toTimeTextView,
      @NonNull View topCalendarDivider) {
    this.rootView = rootView;
    this.calendarBottomDivider = calendarBottomDivider;
    this.calendarIconImageView = calendarIconImageView;
    this.calendarPlayback = calendarPlayback;
    this.calendarTextView = calendarTextView;
    this.cameraView = cameraView;
    this.dateTextView = dateTextView;
    this.dates = dates;
    this.fromTextView = fromTextView;
    this.fromTimeTextView = fromTimeTextView;
    this.linearLayout = linearLayout;
    this.moreButton = moreButton;
    this.noData = noData;
    this.progress = progress;
    this.progressFrame = progressFrame;
    this.reportsConstraint = reportsConstraint;
    this.requestButton = requestButton;
    this.separator = separator;
    this.toTextView = toTextView;
    this.toTimeTextView = toTimeTextView;
    this.topCalendarDivider = topCalendarDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, leaving the root detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout params come from the parent
    // while attaching is left to the flag below.
    View root = inflater.inflate(R.layout.controller_playback, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, addView throws a NullPointerException.
      parent.addView(root);
    }
    // The root is already attached when bind runs, so a failed lookup leaves it in the parent.
    return bind(root);
  }

  @NonNull
  public static ControllerPlaybackBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported below.
    int id;
    // Each step stores the id before its lookup, so when a break leaves the block, id holds the id
    // of the view that was not found.
    missingId: {
      // The ids here come from three classes: com.jalberix.bravaro.R,
      // online.iotplatform.iotsolution.R and, for progress, com.jalberix.bravaro.local.R. Each
      // lookup uses the value its constant holds.
      id = R.id.calendarBottomDivider;
      View calendarBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (calendarBottomDivider == null) {
        break missingId;
      }

      id = R.id.calendarIconImageView;
      AppCompatImageView calendarIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (calendarIconImageView == null) {
        break missingId;
      }

      id = R.id.calendarPlayback;
      FrameLayout calendarPlayback = ViewBindings.findChildViewById(rootView, id);
      if (calendarPlayback == null) {
        break missingId;
      }

      id = R.id.calendarTextView;
      TextView calendarTextView = ViewBindings.findChildViewById(rootView, id);
      if (calendarTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.cameraView;
      TitleSubtitleView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.dates;
      LinearLayout dates = ViewBindings.findChildViewById(rootView, id);
      if (dates == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.fromTextView;
      TextView fromTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.fromTimeTextView;
      TextView fromTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (fromTimeTextView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.moreButton;
      AppCompatImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.noData;
      FrameLayout noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      // This id is the only one read from com.jalberix.bravaro.local.R.
      id = com.jalberix.bravaro.local.R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressFrame;
      FrameLayout progressFrame = ViewBindings.findChildViewById(rootView, id);
      if (progressFrame == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root field is taken by a cast. The
      // cast runs after the first fourteen lookups, so a root that is not a ConstraintLayout
      // throws a ClassCastException only once those views are all found.
      ConstraintLayout reportsConstraint = (ConstraintLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.requestButton;
      Button requestButton = ViewBindings.findChildViewById(rootView, id);
      if (requestButton == null) {
        break missingId;
      }

      // separator is a nested ConstraintLayout found by id, separate from the root.
      id = R.id.separator;
      ConstraintLayout separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toTextView;
      TextView toTextView = ViewBindings.findChildViewById(rootView, id);
      if (toTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toTimeTextView;
      TextView toTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (toTimeTextView == null) {
        break missingId;
      }

      id = R.id.topCalendarDivider;
      View topCalendarDivider = ViewBindings.findChildViewById(rootView, id);
      if (topCalendarDivider == null) {
        break missingId;
      }

      // rootView is cast again for the root argument, so it is the same object passed as
      // reportsConstraint.
      return new ControllerPlaybackBinding((ConstraintLayout) rootView, calendarBottomDivider,
          calendarIconImageView, calendarPlayback, calendarTextView, cameraView, dateTextView,
          dates, fromTextView, fromTimeTextView, linearLayout, moreButton, noData, progress,
          progressFrame, reportsConstraint, requestButton, separator, toTextView, toTimeTextView,
          topCalendarDivider);
    }
    // For example, if every view through fromTimeTextView is found but linearLayout is not, id
    // holds the linearLayout id. The message is "Missing required view with ID: " plus that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
