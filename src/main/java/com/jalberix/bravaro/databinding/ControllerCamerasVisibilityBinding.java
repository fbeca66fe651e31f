/*
 * Holds typed references to the views of the controller_cameras_visibility layout. A caller gets
 * an instance from inflate, which builds the layout and passes its root to bind, or from bind on a
 * view that is already inflated. bind looks up each required child by id, stops at the first one
 * that is missing and throws for it. The outermost view is also exposed as reportsCoordinator, so
 * that field and getRoot() return the same CoordinatorLayout.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerCamerasVisibilityBinding implements ViewBinding {
  /**
   * Outermost view, returned by getRoot(); bind casts the view it receives to CoordinatorLayout,
   * so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout cameraSettingsConstraint;

  @NonNull
  public final RecyclerView camerasRecyclerView;

  @NonNull
  public final CoordinatorLayout reportsCoordinator;

  @NonNull
  public final Toolbar toolbar;

  private ControllerCamerasVisibilityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout cameraSettingsConstraint,
      @NonNull RecyclerView camerasRecyclerView, @NonNull CoordinatorLayout reportsCoordinator,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cameraSettingsConstraint = cameraSettingsConstraint;
    this.camerasRecyclerView = camerasRecyclerView;
    this.reportsCoordinator = reportsCoordinator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to anything.
   */
  @NonNull
  public static ControllerCamerasVisibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerCamerasVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachment
    // is left to addView below, so bind always gets the layout's own root view.
    View root = inflater.inflate(R.layout.controller_cameras_visibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when every required child is found; otherwise it throws and names the
   * first missing id in lookup order.
   */
  @NonNull
  public static ControllerCamerasVisibilityBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so after a break the code below knows which view
    // was absent; if only the toolbar is missing, id still holds the toolbar id when the block is
    // left.
    missingId: {
      id = R.id.cameraSettingsConstraint;
      ConstraintLayout cameraSettingsConstraint = ViewBindings.findChildViewById(rootView, id);
      if (cameraSettingsConstraint == null) {
        break missingId;
      }

      // This id and the toolbar id come from the online.iotplatform.iotsolution R class, while the
      // cameraSettingsConstraint id comes from this package's R class.
      id = online.iotplatform.iotsolution.R.id.camerasRecyclerView;
      RecyclerView camerasRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (camerasRecyclerView == null) {
        break missingId;
      }

      // Not looked up: the root itself is this view, so this step cannot fail and leaves id
      // unchanged.
      CoordinatorLayout reportsCoordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ControllerCamerasVisibilityBinding((CoordinatorLayout) rootView,
          cameraSettingsConstraint, camerasRecyclerView, reportsCoordinator, toolbar);
    }
    // getResourceName gives the full package:type/entry name of the absent id, and the failure is
    // thrown as a NullPointerException rather than returned as null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
