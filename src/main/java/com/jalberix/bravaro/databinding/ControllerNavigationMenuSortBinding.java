/*
 * Gives typed references to the controller_navigation_menu_sort layout: a drag hint, a hidden
 * section layout with its text, a RecyclerView, a scroll view, a title, a toolbar and the
 * CoordinatorLayout root. The inflate overloads build the view tree and pass its root to bind,
 * which looks up the seven children one by one. bind returns an instance only if every lookup
 * succeeds, and otherwise throws, naming the first absent id.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerNavigationMenuSortBinding implements ViewBinding {
  /**
   * Exposed through getRoot. The other fields are public and final, so they cannot be reassigned
   * after bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView dragInfoText;

  @NonNull
  public final ConstraintLayout hiddenLayout;

  @NonNull
  public final TextView hiddenText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  private ControllerNavigationMenuSortBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView dragInfoText, @NonNull ConstraintLayout hiddenLayout,
      @NonNull TextView hiddenText, @NonNull RecyclerView recyclerView,
      @NonNull ScrollView scrollView, @NonNull TextView titleTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.dragInfoText = dragInfoText;
    this.hiddenLayout = hiddenLayout;
    this.hiddenText = hiddenText;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNavigationMenuSortBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNavigationMenuSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only. The check below adds the root, and a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.controller_navigation_menu_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNavigationMenuSortBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups follow field order: dragInfoText, hiddenLayout, hiddenText, recyclerView,
    // scrollView, titleTextView, toolbar. If both hiddenText and toolbar are missing, hiddenText
    // is the one reported.
    missingId: {
      id = R.id.dragInfoText;
      TextView dragInfoText = ViewBindings.findChildViewById(rootView, id);
      if (dragInfoText == null) {
        break missingId;
      }

      id = R.id.hiddenLayout;
      ConstraintLayout hiddenLayout = ViewBindings.findChildViewById(rootView, id);
      if (hiddenLayout == null) {
        break missingId;
      }

      id = R.id.hiddenText;
      TextView hiddenText = ViewBindings.findChildViewById(rootView, id);
      if (hiddenText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The search covers every descendant of the root. A view with this id anywhere under
      // rootView is accepted, but it must be a RecyclerView for the assignment to succeed.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast still throws ClassCastException if
      // the root is not a CoordinatorLayout.
      return new ControllerNavigationMenuSortBinding((CoordinatorLayout) rootView, dragInfoText,
          hiddenLayout, hiddenText, recyclerView, scrollView, titleTextView, toolbar);
    }
    // getResourceName gives the full package:type/entry name for the id where the search stopped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
