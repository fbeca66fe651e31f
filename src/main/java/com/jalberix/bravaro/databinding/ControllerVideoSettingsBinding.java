/*
 * Gives typed access to six views of the video-settings layout, whose root is a CoordinatorLayout.
 * inflate creates the tree from the layout resource and hands the root to bind. bind resolves five
 * children by ID in order and reuses the root as reportsCoordinator. Either all views are found
 * and a binding with final fields is returned, or a NullPointerException names the first missing
 * ID.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView;

public final class ControllerVideoSettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout cameraSettingsConstraint;

  @NonNull
  public final RecyclerView camerasRecyclerView;

  @NonNull
  public final FrameLayout progressBar;

  /**
   * Filled from the root itself rather than by a lookup, so it is the same view getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout reportsCoordinator;

  /**
   * Declared as the app's TitleSubtitleView; the view at this ID in the layout must be of that
   * class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TitleSubtitleView setOfCameras;

  @NonNull
  public final Toolbar toolbar;

  private ControllerVideoSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout cameraSettingsConstraint,
      @NonNull RecyclerView camerasRecyclerView, @NonNull FrameLayout progressBar,
      @NonNull CoordinatorLayout reportsCoordinator, @NonNull TitleSubtitleView setOfCameras,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cameraSettingsConstraint = cameraSettingsConstraint;
    this.camerasRecyclerView = camerasRecyclerView;
    this.progressBar = progressBar;
    this.reportsCoordinator = reportsCoordinator;
    this.setOfCameras = setOfCameras;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attachment; the caller must add getRoot to a hierarchy
   * itself.
   */
  @NonNull
  public static ControllerVideoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerVideoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind receives the inflated root; with true,
    // LayoutInflater would return parent instead.
    View root = inflater.inflate(R.layout.controller_video_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerVideoSettingsBinding bind(@NonNull View rootView) {
    // Set before every lookup; on a break it still holds the ID that failed.
    int id;
    missingId: {
      // This ID comes from the com.jalberix.bravaro R class while the others come from
      // online.iotplatform.iotsolution, and both must name views in this layout.
      id = R.id.cameraSettingsConstraint;
      ConstraintLayout cameraSettingsConstraint = ViewBindings.findChildViewById(rootView, id);
      if (cameraSettingsConstraint == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.camerasRecyclerView;
      RecyclerView camerasRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (camerasRecyclerView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No lookup here, so id keeps the progressBar ID, which has no effect because this step
      // cannot break.
      CoordinatorLayout reportsCoordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.setOfCameras;
      TitleSubtitleView setOfCameras = ViewBindings.findChildViewById(rootView, id);
      if (setOfCameras == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ControllerVideoSettingsBinding((CoordinatorLayout) rootView,
          cameraSettingsConstraint, camerasRecyclerView, progressBar, reportsCoordinator,
          setOfCameras, toolbar);
    }
    // For example, if setOfCameras is absent, the three earlier lookups have succeeded, id holds
    // the setOfCameras ID and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
