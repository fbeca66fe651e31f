/*
 * Binds the item_geofence layout to typed fields. inflate builds the view tree, and bind checks
 * each required child in a fixed order before building the object through the private constructor.
 * The root and the layout field are the same ConstraintLayout. If any child is absent, bind throws
 * a NullPointerException that names the first missing id.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class ItemGeofenceBinding implements ViewBinding {
  /**
   * Returned by getRoot. It must be a ConstraintLayout, because bind casts the root view to that
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView geofenceTextView;

  @NonNull
  public final ImageView invisibleImageView;

  /**
   * Not looked up by id: bind sets it to the root view itself, so it and rootView are one object.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageButton moreButton;

  /**
   * Typed as the app's own IconImageView, so the layout's view with this id must be that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final IconImageView unitIconImageView;

  /**
   * Private, so the only way in is through bind, which has already checked every argument for
   * null.
   */
  private ItemGeofenceBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FrameLayout frameLayout, @NonNull TextView geofenceTextView,
      @NonNull ImageView invisibleImageView, @NonNull ConstraintLayout layout,
      @NonNull ImageButton moreButton, @NonNull IconImageView unitIconImageView) {
    this.rootView = rootView;
    this.divider = divider;
    this.frameLayout = frameLayout;
    this.geofenceTextView = geofenceTextView;
    this.invisibleImageView = invisibleImageView;
    this.layout = layout;
    this.moreButton = moreButton;
    this.unitIconImageView = unitIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGeofenceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attachment, the root's layout params come only from the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGeofenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the item root itself; parent only
    // supplies matching layout params.
    View root = inflater.inflate(R.layout.item_geofence, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws here, because addView is called on parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGeofenceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Example: if divider and frameLayout are found but geofenceTextView is not, id still holds
    // the geofenceTextView id at the break. The lookups for invisibleImageView, moreButton and
    // unitIconImageView are then skipped.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.geofenceTextView;
      TextView geofenceTextView = ViewBindings.findChildViewById(rootView, id);
      if (geofenceTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.invisibleImageView;
      ImageView invisibleImageView = ViewBindings.findChildViewById(rootView, id);
      if (invisibleImageView == null) {
        break missingId;
      }

      // Cast rather than found, so a non-ConstraintLayout root throws ClassCastException before
      // the remaining lookups run.
      ConstraintLayout layout2 = (ConstraintLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      return new ItemGeofenceBinding((ConstraintLayout) rootView, divider, frameLayout,
          geofenceTextView, invisibleImageView, layout2, moreButton, unitIconImageView);
    }
    // Only reached through a break, so id is always the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
