/*
 * Gives typed references to the controller_map layout: a cluster list frame, a map container, a
 * search view, a units list frame, a units RecyclerView and the root coordinator. inflate builds
 * the view tree and hands it to bind, which checks the five looked-up children in declaration
 * order and fails on the first one missing. The root doubles as mapCoordinator, so a successful
 * bind needs the layout root to be a CoordinatorLayout.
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
import com.jalberix.bravaro.presentation.support.views.SearchView;

public final class ControllerMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout clusterList;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * Refers to the same object as rootView, because the layout root itself is the view with this
   * id.
   */
  @NonNull
  public final CoordinatorLayout mapCoordinator;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final FrameLayout unitsListContainer;

  @NonNull
  public final RecyclerView unitsRecyclerView;

  private ControllerMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout clusterList, @NonNull FrameLayout mapContainer,
      @NonNull CoordinatorLayout mapCoordinator, @NonNull SearchView searchView,
      @NonNull FrameLayout unitsListContainer, @NonNull RecyclerView unitsRecyclerView) {
    this.rootView = rootView;
    this.clusterList = clusterList;
    this.mapContainer = mapContainer;
    this.mapCoordinator = mapCoordinator;
    this.searchView = searchView;
    this.unitsListContainer = unitsListContainer;
    this.unitsRecyclerView = unitsRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root has no container layout params
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Adding happens in the next step, and it needs parent
    // to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.controller_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.clusterList;
      FrameLayout clusterList = ViewBindings.findChildViewById(rootView, id);
      if (clusterList == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // No findChildViewById call is needed here, since the root is this view. id keeps
      // mapContainer's id, but no break follows to read it.
      CoordinatorLayout mapCoordinator = (CoordinatorLayout) rootView;

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.unitsListContainer;
      FrameLayout unitsListContainer = ViewBindings.findChildViewById(rootView, id);
      if (unitsListContainer == null) {
        break missingId;
      }

      id = R.id.unitsRecyclerView;
      // findChildViewById searches all descendants of rootView, not only its direct children, so
      // nesting inside another frame does not stop this lookup.
      RecyclerView unitsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (unitsRecyclerView == null) {
        break missingId;
      }

      return new ControllerMapBinding((CoordinatorLayout) rootView, clusterList, mapContainer,
          mapCoordinator, searchView, unitsListContainer, unitsRecyclerView);
    }
    // The id holds the last id tried. For example, when only unitsListContainer is absent, the
    // message names that id and unitsRecyclerView is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
