/*
 * Gives typed references to the controller_main_content layout: a content container, a visibility
 * button, a search view, a tab layout and the root coordinator. The inflate overloads feed bind,
 * which resolves each child by id in turn and throws, naming the first absent one. Otherwise it
 * returns an instance whose final fields stay fixed to that view tree.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.SearchView;

public final class ControllerMainContentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final ImageButton contentVisibilityButton;

  /**
   * This is the same object as rootView. The layout root carries this id itself, so bind takes it
   * from the cast root and does no lookup.
   */
  @NonNull
  public final CoordinatorLayout mainContentCoordinator;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabLayout;

  private ControllerMainContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull ImageButton contentVisibilityButton,
      @NonNull CoordinatorLayout mainContentCoordinator, @NonNull SearchView searchView,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.contentVisibilityButton = contentVisibilityButton;
    this.mainContentCoordinator = mainContentCoordinator;
    this.searchView = searchView;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerMainContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, which gives a detached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only used for layout params here. Attaching happens below, and a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.controller_main_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerMainContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.contentVisibilityButton;
      ImageButton contentVisibilityButton = ViewBindings.findChildViewById(rootView, id);
      if (contentVisibilityButton == null) {
        break missingId;
      }

      // The root is the view this field binds, so there is no lookup and id is not updated. The
      // cast throws ClassCastException if the root is another type.
      CoordinatorLayout mainContentCoordinator = (CoordinatorLayout) rootView;

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ControllerMainContentBinding((CoordinatorLayout) rootView, contentContainer,
          contentVisibilityButton, mainContentCoordinator, searchView, tabLayout);
    }
    // Turns the id left in id into its package:type/entry name. If searchView alone is missing,
    // the message names searchView's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
