/*
 * Binds the stream video tile layout. It gives typed access to a camera name label, a play button
 * with its overlay frame, a progress bar and a video view, all inside a root ConstraintLayout.
 * inflate creates the tree and passes its root to bind. bind checks the five children in a fixed
 * order and throws NullPointerException naming the first one that is missing. Only a fully
 * resolved binding is returned.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ViewStreamVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView camNameTextView;

  @NonNull
  public final ImageView playButton;

  /**
   * A separate FrameLayout from playButton; bind requires both to exist.
   */
  @NonNull
  public final FrameLayout playButtonOverlay;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Set from the root view itself rather than found by id, so it is the same object as getRoot.
   */
  @NonNull
  public final ConstraintLayout timelineRootView;

  @NonNull
  public final VideoView videoView;

  private ViewStreamVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView camNameTextView, @NonNull ImageView playButton,
      @NonNull FrameLayout playButtonOverlay, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout timelineRootView, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.camNameTextView = camNameTextView;
    this.playButton = playButton;
    this.playButtonOverlay = playButtonOverlay;
    this.progressBar = progressBar;
    this.timelineRootView = timelineRootView;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStreamVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStreamVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only uses the parent for layout params. The optional
    // addView then attaches the root, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.view_stream_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStreamVideoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as camNameTextView, playButton, playButtonOverlay, progressBar, videoView. If
    // both playButton and videoView are absent, the break after playButton means the message names
    // playButton, because id still holds its value.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.camNameTextView;
      TextView camNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (camNameTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.playButtonOverlay;
      FrameLayout playButtonOverlay = ViewBindings.findChildViewById(rootView, id);
      if (playButtonOverlay == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast happens after the four earlier lookups succeed, so a non-ConstraintLayout root
      // only fails here with ClassCastException when those children exist.
      ConstraintLayout timelineRootView = (ConstraintLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ViewStreamVideoBinding((ConstraintLayout) rootView, camNameTextView, playButton,
          playButtonOverlay, progressBar, timelineRootView, videoView);
    }
    // Reached only by a break, with id holding the last id tried; the resource name makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
