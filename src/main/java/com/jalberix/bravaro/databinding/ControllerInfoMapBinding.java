/*
 * Binds the info map layout: a CoordinatorLayout root with a FrameLayout map container, a Toolbar
 * and a UnitView. inflate builds R.layout.controller_info_map and hands its root to bind. bind
 * looks up the three children in that order and throws a NullPointerException naming the first
 * missing one. On success every field is set, and coordinator is the root itself.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.main.units.UnitView;

public final class ControllerInfoMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final UnitView unitView;

  private ControllerInfoMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull FrameLayout mapContainer,
      @NonNull Toolbar toolbar, @NonNull UnitView unitView) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.mapContainer = mapContainer;
    this.toolbar = toolbar;
    this.unitView = unitView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerInfoMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerInfoMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens in the next step and only when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.controller_info_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerInfoMapBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // toolbar and unitView share the same break; if toolbar is absent, unitView is never looked
      // up.
      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitView;
      UnitView unitView = ViewBindings.findChildViewById(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      // The root is cast twice, once for coordinator and once here, both times to the same
      // CoordinatorLayout.
      return new ControllerInfoMapBinding((CoordinatorLayout) rootView, coordinator, mapContainer,
          toolbar, unitView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
