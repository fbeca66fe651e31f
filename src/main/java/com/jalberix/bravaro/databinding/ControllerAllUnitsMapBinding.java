/*
 * Binds the controller_all_units_map layout: a CoordinatorLayout root with an
 * ElasticDragDismissFrameLayout, a RecyclerView and a FrameLayout as required children. inflate
 * builds the tree and calls bind, which resolves the three children in order and throws on the
 * first missing one, so callers receive either a complete holder or an exception.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.ElasticDragDismissFrameLayout;

public final class ControllerAllUnitsMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Declared with the project's own view class, so the view under this id must be that class or a
   * subclass; anything else fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final ElasticDragDismissFrameLayout clusterContainer;

  @NonNull
  public final RecyclerView clusterRecyclerView;

  @NonNull
  public final FrameLayout mapContainer;

  private ControllerAllUnitsMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ElasticDragDismissFrameLayout clusterContainer,
      @NonNull RecyclerView clusterRecyclerView, @NonNull FrameLayout mapContainer) {
    this.rootView = rootView;
    this.clusterContainer = clusterContainer;
    this.clusterRecyclerView = clusterRecyclerView;
    this.mapContainer = mapContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerAllUnitsMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerAllUnitsMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_all_units_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerAllUnitsMapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below the root, not the root itself, so these ids must belong
      // to descendants.
      id = R.id.clusterContainer;
      ElasticDragDismissFrameLayout clusterContainer = ViewBindings.findChildViewById(rootView, id);
      if (clusterContainer == null) {
        break missingId;
      }

      id = R.id.clusterRecyclerView;
      RecyclerView clusterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (clusterRecyclerView == null) {
        break missingId;
      }

      // mapContainer's id comes from the application package's R, while the two cluster ids come
      // from com.jalberix.bravaro.R.
      id = online.iotplatform.iotsolution.R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // The root cast assumes a CoordinatorLayout root.
      return new ControllerAllUnitsMapBinding((CoordinatorLayout) rootView, clusterContainer,
          clusterRecyclerView, mapContainer);
    }
    // getResourceName turns the stored int back into a readable package:type/name string, for
    // example one ending in id/clusterRecyclerView when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
