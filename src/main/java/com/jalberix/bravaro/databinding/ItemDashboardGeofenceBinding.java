/*
 * Binds the item_dashboard_geofence layout: a ConstraintLayout root with a more button, a divider,
 * a title, a unit icon, a units count text and two plain views. The inflate overloads create the
 * tree and pass it to bind. bind checks seven children by id in a fixed order and also exposes the
 * root as layout. A binding is returned only when every lookup succeeds; otherwise bind throws
 * NullPointerException with the first missing view's resource name.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class ItemDashboardGeofenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton geoFenceMoreButton;

  /**
   * Found through its own geofenceDivider id from online.iotplatform.iotsolution.R, not through
   * the divider id that the other item bindings take from this app's R.
   */
  @NonNull
  public final View geofenceDivider;

  /**
   * Same object as rootView; bind gets it by casting the root.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * A plain View that bind checks only for presence, so any view class with this id is accepted.
   */
  @NonNull
  public final View titleStub;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitsCountTextView;

  /**
   * Like titleStub, accepted as any view class as long as the id is present.
   */
  @NonNull
  public final View unitsInGeoFenceCountStub;

  private ItemDashboardGeofenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton geoFenceMoreButton, @NonNull View geofenceDivider,
      @NonNull ConstraintLayout layout, @NonNull View titleStub, @NonNull TextView titleTextView,
      @NonNull IconImageView unitIconImageView, @NonNull TextView unitsCountTextView,
      @NonNull View unitsInGeoFenceCountStub) {
    this.rootView = rootView;
    this.geoFenceMoreButton = geoFenceMoreButton;
    this.geofenceDivider = geofenceDivider;
    this.layout = layout;
    this.titleStub = titleStub;
    this.titleTextView = titleTextView;
    this.unitIconImageView = unitIconImageView;
    this.unitsCountTextView = unitsCountTextView;
    this.unitsInGeoFenceCountStub = unitsInGeoFenceCountStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardGeofenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardGeofenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater compute layout params without attaching. The explicit addView
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_dashboard_geofence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardGeofenceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported. For example, with both geoFenceMoreButton
      // and titleTextView missing, only geoFenceMoreButton's id appears in the message.
      id = online.iotplatform.iotsolution.R.id.geoFenceMoreButton;
      ImageButton geoFenceMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (geoFenceMoreButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.geofenceDivider;
      View geofenceDivider = ViewBindings.findChildViewById(rootView, id);
      if (geofenceDivider == null) {
        break missingId;
      }

      // Runs after the first two lookups, so a missing more button or divider is reported before a
      // root of the wrong type would throw ClassCastException here.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.titleStub;
      View titleStub = ViewBindings.findChildViewById(rootView, id);
      if (titleStub == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitsCountTextView;
      TextView unitsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitsCountTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitsInGeoFenceCountStub;
      View unitsInGeoFenceCountStub = ViewBindings.findChildViewById(rootView, id);
      if (unitsInGeoFenceCountStub == null) {
        break missingId;
      }

      // rootView and layout are the same view, passed once for getRoot and once as the public
      // field.
      return new ItemDashboardGeofenceBinding((ConstraintLayout) rootView, geoFenceMoreButton,
          geofenceDivider, layout, titleStub, titleTextView, unitIconImageView, unitsCountTextView,
          unitsInGeoFenceCountStub);
    }
    // The message names the id left in id when the block was exited.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
