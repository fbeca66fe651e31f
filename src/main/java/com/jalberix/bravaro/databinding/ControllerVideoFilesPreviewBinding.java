/*
 * Gives typed access to the views of the video-files preview layout, whose root is a
 * CoordinatorLayout. inflate builds the tree and passes its root to bind, and bind can also be
 * called on a tree built elsewhere. bind resolves fifteen child views by ID one after another and
 * takes the root itself as the coordinator field. It returns a binding only when every lookup
 * succeeded; otherwise it throws with the name of the first missing ID. All sixteen public fields
 * are final and fixed at construction.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.video.pelveto.playback.TimelineView;

public final class ControllerVideoFilesPreviewBinding implements ViewBinding {
  /**
   * The root as received by bind; getRoot returns it, and it is the same object as
   * videoFilesPreviewCoordinator.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout cameraSettingsConstraint;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final AppCompatImageView cutIcon;

  @NonNull
  public final FrameLayout filePreviewProgressBar;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final ConstraintLayout footerDisabler;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final AppCompatImageView mapIcon;

  @NonNull
  public final AppCompatImageView pauseIcon;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final AppCompatImageView saveIcon;

  @NonNull
  public final TimelineView timelineView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView videoCamButton;

  /**
   * Not looked up by ID: bind fills it with the root itself, so it and getRoot always refer to the
   * same view.
   */
  @NonNull
  public final CoordinatorLayout videoFilesPreviewCoordinator;

  @NonNull
  public final RecyclerView videoFilesRecycler;

  /**
   * Private; only bind calls it, after all fifteen lookups returned non-null views.
   */
  private ControllerVideoFilesPreviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout cameraSettingsConstraint, @NonNull AppCompatImageView closeIcon,
      @NonNull AppCompatImageView cutIcon, @NonNull FrameLayout filePreviewProgressBar,
      @NonNull ConstraintLayout footer, @NonNull ConstraintLayout footerDisabler,
      @NonNull FrameLayout mapContainer, @NonNull AppCompatImageView mapIcon,
      @NonNull AppCompatImageView pauseIcon, @NonNull AppCompatImageView playIcon,
      @NonNull AppCompatImageView saveIcon, @NonNull TimelineView timelineView,
      @NonNull Toolbar toolbar, @NonNull ImageView videoCamButton,
      @NonNull CoordinatorLayout videoFilesPreviewCoordinator, @NonNull RecyclerView videoFilesRecycler) {
    this.rootView = rootView;
    this.cameraSettingsConstraint = cameraSettingsConstraint;
    this.closeIcon = closeIcon;
    this.cutIcon = cutIcon;
    this.filePreviewProgressBar = filePreviewProgressBar;
    this.footer = footer;
    this.footerDisabler = footerDisabler;
    this.mapContainer = mapContainer;
    this.mapIcon = mapIcon;
    this.pauseIcon = pauseIcon;
    this.playIcon = playIcon;
    this.saveIcon = saveIcon;
    this.timelineView = timelineView;
    this.toolbar = toolbar;
    this.videoCamButton = videoCamButton;
    this.videoFilesPreviewCoordinator = videoFilesPreviewCoordinator;
    this.videoFilesRecycler = videoFilesRecycler;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and no attachment, so layout_ attributes on the
   * root element are not turned into layout params.
   */
  @NonNull
  public static ControllerVideoFilesPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerVideoFilesPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent only supplies layout params, and attachment is
    // done by addView below when requested.
    View root = inflater.inflate(R.layout.controller_video_files_preview, parent, false);
    // A true flag with a null parent throws NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerVideoFilesPreviewBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; it is assigned before each lookup and not after a failure, so
    // the throw below reports the view that broke out of the block.
    int id;
    missingId: {
      // This ID comes from com.jalberix.bravaro.R while the rest come from
      // online.iotplatform.iotsolution.R; the two sets must agree for the same views.
      id = R.id.cameraSettingsConstraint;
      // The generic findChildViewById result is cast to the declared type on assignment, so a view
      // of another class at this ID throws ClassCastException instead of breaking out.
      ConstraintLayout cameraSettingsConstraint = ViewBindings.findChildViewById(rootView, id);
      if (cameraSettingsConstraint == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.closeIcon;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.cutIcon;
      AppCompatImageView cutIcon = ViewBindings.findChildViewById(rootView, id);
      if (cutIcon == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.filePreviewProgressBar;
      FrameLayout filePreviewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (filePreviewProgressBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.footer;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.footerDisabler;
      ConstraintLayout footerDisabler = ViewBindings.findChildViewById(rootView, id);
      if (footerDisabler == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.mapIcon;
      AppCompatImageView mapIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapIcon == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.pauseIcon;
      AppCompatImageView pauseIcon = ViewBindings.findChildViewById(rootView, id);
      if (pauseIcon == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.playIcon;
      AppCompatImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.saveIcon;
      AppCompatImageView saveIcon = ViewBindings.findChildViewById(rootView, id);
      if (saveIcon == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.timelineView;
      TimelineView timelineView = ViewBindings.findChildViewById(rootView, id);
      if (timelineView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.videoCamButton;
      ImageView videoCamButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCamButton == null) {
        break missingId;
      }

      // Assigning the root needs no null check and does not touch id, so it can never be the ID
      // reported in the error.
      CoordinatorLayout videoFilesPreviewCoordinator = (CoordinatorLayout) rootView;

      // Checked last: if only the recycler is missing, every earlier view was found and id now
      // names videoFilesRecycler for the message.
      id = online.iotplatform.iotsolution.R.id.videoFilesRecycler;
      RecyclerView videoFilesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (videoFilesRecycler == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout has already failed with ClassCastException at the
      // cast that fills the coordinator field, before this point.
      return new ControllerVideoFilesPreviewBinding((CoordinatorLayout) rootView,
          cameraSettingsConstraint, closeIcon, cutIcon, filePreviewProgressBar, footer,
          footerDisabler, mapContainer, mapIcon, pauseIcon, playIcon, saveIcon, timelineView,
          toolbar, videoCamButton, videoFilesPreviewCoordinator, videoFilesRecycler);
    }
    // Only reached through a break; getResourceName maps the failing ID to its full resource name
    // and throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
