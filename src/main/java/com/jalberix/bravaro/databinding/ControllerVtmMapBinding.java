/*
 * Binds the single map view of the VTM map layout, whose root is a FrameLayout; inflate builds the
 * tree, and bind either returns a binding holding the root and the TextureMapView or throws naming
 * the missing ID.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.vtm.TextureMapView;
import com.jalberix.bravaro.R;

public final class ControllerVtmMapBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextureMapView mapView;

  private ControllerVtmMapBinding(@NonNull FrameLayout rootView, @NonNull TextureMapView mapView) {
    this.rootView = rootView;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerVtmMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerVtmMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the FrameLayout root, not parent.
    View root = inflater.inflate(R.layout.controller_vtm_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerVtmMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With a single lookup, id can only hold the mapView ID when the throw below runs.
      id = online.iotplatform.iotsolution.R.id.mapView;
      TextureMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // Casts the root; a layout whose root is not a FrameLayout throws ClassCastException here.
      return new ControllerVtmMapBinding((FrameLayout) rootView, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
