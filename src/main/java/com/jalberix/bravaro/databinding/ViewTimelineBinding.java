/*
 * Binds the timeline layout, which adds its views straight into a caller-supplied parent rather
 * than having its own root. It exposes eleven children to the caller: the time labels, two seek
 * bars, the segments frame and view, the sliding window view, and a top line. The parent itself
 * becomes the binding's root. inflate attaches the layout to that parent and then calls bind on
 * the parent. bind checks each of the eleven children in order and throws on the first one
 * missing.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.video.pelveto.playback.SegmentsView;
import com.jalberix.bravaro.presentation.video.pelveto.playback.SlidingWindowView;

public final class ViewTimelineBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent the layout was inflated into, not a
   * view of this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView barTimeView;

  @NonNull
  public final TextView currentTimeView;

  @NonNull
  public final AppCompatTextView endTime;

  /**
   * seekBar and seekBarBack are two distinct views, each looked up by its own id, and both must be
   * present.
   */
  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final AppCompatSeekBar seekBarBack;

  @NonNull
  public final ConstraintLayout segmentsFrame;

  @NonNull
  public final SegmentsView segmentsView;

  @NonNull
  public final AppCompatTextView selectedDurationTextView;

  @NonNull
  public final SlidingWindowView slidingView;

  @NonNull
  public final AppCompatTextView startTime;

  @NonNull
  public final View topLine;

  /**
   * Unlike the other bindings, the root is stored without any cast, so bind accepts any View type
   * as root.
   */
  private ViewTimelineBinding(@NonNull View rootView, @NonNull TextView barTimeView,
      @NonNull TextView currentTimeView, @NonNull AppCompatTextView endTime,
      @NonNull AppCompatSeekBar seekBar, @NonNull AppCompatSeekBar seekBarBack,
      @NonNull ConstraintLayout segmentsFrame, @NonNull SegmentsView segmentsView,
      @NonNull AppCompatTextView selectedDurationTextView, @NonNull SlidingWindowView slidingView,
      @NonNull AppCompatTextView startTime, @NonNull View topLine) {
    this.rootView = rootView;
    this.barTimeView = barTimeView;
    this.currentTimeView = currentTimeView;
    this.endTime = endTime;
    this.seekBar = seekBar;
    this.seekBarBack = seekBarBack;
    this.segmentsFrame = segmentsFrame;
    this.segmentsView = segmentsView;
    this.selectedDurationTextView = selectedDurationTextView;
    this.slidingView = slidingView;
    this.startTime = startTime;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Here parent is required and there is no attach flag: the layout's views always end up inside
   * the parent.
   */
  @NonNull
  public static ViewTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this explicit check gives a NullPointerException
    // with the message "parent" before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, so the inflated views become
    // children of parent.
    inflater.inflate(R.layout.view_timeline, parent);
    // Binding the parent, not the value inflate returned, is what makes parent the root and lets
    // the lookups below find the children just added.
    return bind(parent);
  }

  @NonNull
  public static ViewTimelineBinding bind(@NonNull View rootView) {
    int id;
    // Eleven lookups run in declared order from barTimeView to topLine. Each writes id first, so a
    // break reports the first missing view. For example, if seekBar is absent, the message names
    // seekBar even if later views are also absent.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.barTimeView;
      TextView barTimeView = ViewBindings.findChildViewById(rootView, id);
      if (barTimeView == null) {
        break missingId;
      }

      id = R.id.currentTimeView;
      TextView currentTimeView = ViewBindings.findChildViewById(rootView, id);
      if (currentTimeView == null) {
        break missingId;
      }

      id = R.id.endTime;
      AppCompatTextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      id = R.id.seekBar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.seekBarBack;
      AppCompatSeekBar seekBarBack = ViewBindings.findChildViewById(rootView, id);
      if (seekBarBack == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.segmentsFrame;
      ConstraintLayout segmentsFrame = ViewBindings.findChildViewById(rootView, id);
      if (segmentsFrame == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.segmentsView;
      SegmentsView segmentsView = ViewBindings.findChildViewById(rootView, id);
      if (segmentsView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.selectedDurationTextView;
      AppCompatTextView selectedDurationTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectedDurationTextView == null) {
        break missingId;
      }

      id = R.id.slidingView;
      SlidingWindowView slidingView = ViewBindings.findChildViewById(rootView, id);
      if (slidingView == null) {
        break missingId;
      }

      id = R.id.startTime;
      AppCompatTextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.topLine;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      return new ViewTimelineBinding(rootView, barTimeView, currentTimeView, endTime, seekBar,
          seekBarBack, segmentsFrame, segmentsView, selectedDurationTextView, slidingView,
          startTime, topLine);
    }
    // The resource name turns the integer id into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
