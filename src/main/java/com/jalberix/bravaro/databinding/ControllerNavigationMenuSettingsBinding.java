/*
 * Gives typed references to the controller_navigation_menu_settings layout: an app bar, a
 * RecyclerView for navigation items, a toolbar and the CoordinatorLayout root. The inflate
 * overloads create the tree and pass it to bind, which checks the three children in order. bind
 * either returns a complete instance or throws, naming the first id not found.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.jalberix.bravaro.R;

public final class ControllerNavigationMenuSettingsBinding implements ViewBinding {
  /**
   * Returned by getRoot as a CoordinatorLayout, so callers can use it without casting.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView navigationItemsRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ControllerNavigationMenuSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull RecyclerView navigationItemsRecyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.navigationItemsRecyclerView = navigationItemsRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNavigationMenuSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root has no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNavigationMenuSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the parent is used only to build the root's layout params. Adding to it
    // happens next, which requires a non-null parent.
    View root = inflater.inflate(R.layout.controller_navigation_menu_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNavigationMenuSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If appBarLayout is absent, the block is left before navigationItemsRecyclerView or toolbar
    // are searched.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.navigationItemsRecyclerView;
      RecyclerView navigationItemsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (navigationItemsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // All three children were found, so only the cast of the root can fail now. It throws
      // ClassCastException for a root that is not a CoordinatorLayout.
      return new ControllerNavigationMenuSettingsBinding((CoordinatorLayout) rootView, appBarLayout,
          navigationItemsRecyclerView, toolbar);
    }
    // Converts the last id tried into its package:type/entry name, which goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
