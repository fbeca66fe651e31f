/*
 * Inflates controller_cameras_visibility, or wraps a view already inflated from it, and exposes
 * its toolbar, camera settings layout and camera list as fields. inflate hands the new root to
 * bind. bind looks up three children by id in order, casts the root to fill the container field,
 * and builds the binding only if every lookup succeeded; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import online.iotplatform.iotsolution.R;

public final class ControllerCamerasVisibilityBinding {
  private final CoordinatorLayout rootView;

  /**
   * Looked up by the id cameraSettingsConstraint, not by a name matching this field.
   */
  public final ConstraintLayout cameraSettings;

  public final RecyclerView camerasRecyclerView;

  /**
   * Same object as rootView; it is obtained by casting the root, not by a search.
   */
  public final CoordinatorLayout container;

  public final Toolbar toolbar;

  private ControllerCamerasVisibilityBinding(CoordinatorLayout rootView,
      ConstraintLayout cameraSettings, RecyclerView camerasRecyclerView,
      CoordinatorLayout container, Toolbar toolbar) {
    this.rootView = rootView;
    this.cameraSettings = cameraSettings;
    this.camerasRecyclerView = camerasRecyclerView;
    this.container = container;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ControllerCamerasVisibilityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater compute layout params while still
    // returning the layout root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.controller_cameras_visibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ControllerCamerasVisibilityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.cameraSettingsConstraint;
      ConstraintLayout cameraSettings = ViewBindings.findChildViewById(rootView, id);
      if (cameraSettings == null) {
        break missingId;
      }

      id = R.id.camerasRecyclerView;
      RecyclerView camerasRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (camerasRecyclerView == null) {
        break missingId;
      }

      // If the root is not a CoordinatorLayout but the first two lookups succeeded, this cast
      // throws ClassCastException instead of the missing-id error.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ControllerCamerasVisibilityBinding((CoordinatorLayout) rootView, cameraSettings,
          camerasRecyclerView, container, toolbar);
    }
    // After a break, id holds the last value assigned, which is the id whose lookup returned null;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
