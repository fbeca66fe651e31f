/*
 * Gives typed access to the views of controller_video_settings: a toolbar, a camera settings
 * layout, a camera list, a FrameLayout under the id progressBar, and a TitleSubtitleView. inflate
 * creates the layout and passes its root to bind. bind finds each child under the root by id in
 * order, takes the root itself as coordinatorLayout, and then constructs the holder. If any id
 * finds no view, bind stops there and throws a NullPointerException carrying that id's resource
 * name.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView;

import online.iotplatform.iotsolution.R;

public final class ControllerVideoSettingsBinding {
  private final CoordinatorLayout rootView;

  /**
   * Resolved from the id cameraSettingsConstraint.
   */
  public final ConstraintLayout cameraSettings;

  public final RecyclerView camerasRecyclerView;

  public final FrameLayout progressBar;

  /**
   * Same instance as rootView; it differs from getRoot only in being a public field.
   */
  public final CoordinatorLayout coordinatorLayout;

  public final TitleSubtitleView setOfCameras;

  public final Toolbar toolbar;

  private ControllerVideoSettingsBinding(CoordinatorLayout rootView,
      ConstraintLayout cameraSettings, RecyclerView camerasRecyclerView,
      FrameLayout progressBar, CoordinatorLayout coordinatorLayout,
      TitleSubtitleView setOfCameras, Toolbar toolbar) {
    this.rootView = rootView;
    this.cameraSettings = cameraSettings;
    this.camerasRecyclerView = camerasRecyclerView;
    this.progressBar = progressBar;
    this.coordinatorLayout = coordinatorLayout;
    this.setOfCameras = setOfCameras;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ControllerVideoSettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach set to false returns the layout's own root, which bind requires. Any attaching is
    // then done by addView, so a null parent with a true flag throws NullPointerException.
    View root = inflater.inflate(R.layout.controller_video_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ControllerVideoSettingsBinding bind(View rootView) {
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

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // If the root is not a CoordinatorLayout but the first three lookups succeeded, this cast
      // throws ClassCastException rather than the missing-id error.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.setOfCameras;
      TitleSubtitleView setOfCameras = ViewBindings.findChildViewById(rootView, id);
      if (setOfCameras == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ControllerVideoSettingsBinding((CoordinatorLayout) rootView, cameraSettings,
          camerasRecyclerView, progressBar, coordinatorLayout, setOfCameras, toolbar);
    }
    // id is not reassigned after a failed lookup, so it names the missing child. For example, a
    // layout without setOfCameras reports that id even if toolbar is absent too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
