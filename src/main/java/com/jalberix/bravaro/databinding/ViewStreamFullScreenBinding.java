/*
 * Binds the full-screen stream layout: a root ConstraintLayout holding a progress bar and a video
 * view. Both inflate paths end in bind, which finds each child by id. bind checks progress first
 * and videoView second, and stops at the first one missing. It returns a binding only when both
 * are present.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ViewStreamFullScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progress;

  /**
   * bind fills this with the root itself, so it and getRoot refer to one view.
   */
  @NonNull
  public final ConstraintLayout timelineRootView;

  @NonNull
  public final VideoView videoView;

  private ViewStreamFullScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progress, @NonNull ConstraintLayout timelineRootView,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.progress = progress;
    this.timelineRootView = timelineRootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStreamFullScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStreamFullScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView lets the parent shape the layout
    // params. A null parent with attachToParent set fails at addView.
    View root = inflater.inflate(R.layout.view_stream_full_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStreamFullScreenBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so breaking out names exactly the view that was not
    // found.
    missingId: {
      id = com.jalberix.bravaro.local.R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast twice: here for the field and again in the constructor call. A root of
      // another type throws ClassCastException, but only once progress has been found.
      ConstraintLayout timelineRootView = (ConstraintLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ViewStreamFullScreenBinding((ConstraintLayout) rootView, progress,
          timelineRootView, videoView);
    }
    // Builds the error text from the resource's full name, such as package, type and entry, not
    // the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
