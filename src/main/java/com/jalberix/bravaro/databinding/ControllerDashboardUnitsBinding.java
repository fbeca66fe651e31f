/*
 * Binds the units dashboard layout, a CoordinatorLayout root whose children include two TextViews,
 * a progressBar FrameLayout, a RecyclerView, a Toolbar and the app's own SearchView. Callers
 * obtain an instance only through inflate or bind. The private constructor is reached only after
 * all six child lookups succeed. bind checks the children in declaration order and throws a
 * NullPointerException naming the first one missing.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.SearchView;

public final class ControllerDashboardUnitsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView counterTextView;

  @NonNull
  public final TextView noUnitsTextView;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This SearchView comes from the app's presentation package, not the platform or AppCompat
   * widget. The layout element with this ID must be that class or a subclass, or the assignment
   * from the generic lookup throws ClassCastException.
   */
  @NonNull
  public final SearchView unitsSearchView;

  private ControllerDashboardUnitsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView counterTextView, @NonNull TextView noUnitsTextView,
      @NonNull FrameLayout progressBar, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar, @NonNull SearchView unitsSearchView) {
    this.rootView = rootView;
    this.counterTextView = counterTextView;
    this.noUnitsTextView = noUnitsTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.unitsSearchView = unitsSearchView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerDashboardUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerDashboardUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.jalberix.bravaro.R, while every child ID in bind comes from
    // online.iotplatform.iotsolution.R. The lookups succeed only if those IDs equal the ones in
    // the inflated layout.
    View root = inflater.inflate(R.layout.controller_dashboard_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerDashboardUnitsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = online.iotplatform.iotsolution.R.id.counterTextView;
      // counterTextView is searched first. It is therefore the one reported when the root has no
      // matching children at all, such as when bind is handed an unrelated view or one that is not
      // a ViewGroup.
      TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
      if (counterTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.noUnitsTextView;
      TextView noUnitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noUnitsTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitsSearchView;
      SearchView unitsSearchView = ViewBindings.findChildViewById(rootView, id);
      if (unitsSearchView == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only here, after all lookups. A root of another type
      // therefore passes every check and then throws ClassCastException.
      return new ControllerDashboardUnitsBinding((CoordinatorLayout) rootView, counterTextView,
          noUnitsTextView, progressBar, recyclerView, toolbar, unitsSearchView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
