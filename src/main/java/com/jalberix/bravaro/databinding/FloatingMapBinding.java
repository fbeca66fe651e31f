/*
 * Gives typed access to the floating map layout: a close ImageView, a FrameLayout container, and
 * the root RelativeLayout, which getRoot returns and which is also exposed as rlContent. bind
 * checks the two children in order and throws on the first one missing. inflate only creates the
 * views and hands them to bind.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class FloatingMapBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final RelativeLayout rlContent;

  private FloatingMapBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull FrameLayout mapContainer, @NonNull RelativeLayout rlContent) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.mapContainer = mapContainer;
    this.rlContent = rlContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.floating_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Unlike the container lookup, this id comes from the app's own R class; whichever class
      // provides it, the view must be a child of this layout for the lookup to find it.
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // Taken by cast, not by lookup, because findChildViewById searches only the root's children.
      // Because the cast comes after both lookups, a wrong root type shows up only once they have
      // succeeded.
      RelativeLayout rlContent = (RelativeLayout) rootView;

      return new FloatingMapBinding((RelativeLayout) rootView, ivClose, mapContainer, rlContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
