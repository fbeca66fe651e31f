/*
 * Gives direct, typed references to the views of the controller_logout layout so callers avoid
 * repeated id lookups. Both inflate overloads inflate the layout and pass the root to bind, which
 * looks up six required descendants by id and builds an instance only when all are found. bind can
 * also be called alone on a view that is already inflated. The fields are final, so one instance
 * stays tied to one view tree.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.jalberix.bravaro.R;

public final class ControllerLogoutBinding implements ViewBinding {
  /**
   * Kept private so callers reach the root only through getRoot, which narrows the ViewBinding
   * return type to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView btnAddAccount;

  @NonNull
  public final ConstraintLayout contextContainer;

  @NonNull
  public final FrameLayout nestedScrollView;

  @NonNull
  public final Button signInButton;

  @NonNull
  public final Toolbar toolbar;

  private ControllerLogoutBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView btnAddAccount,
      @NonNull ConstraintLayout contextContainer, @NonNull FrameLayout nestedScrollView,
      @NonNull Button signInButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnAddAccount = btnAddAccount;
    this.contextContainer = contextContainer;
    this.nestedScrollView = nestedScrollView;
    this.signInButton = signInButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerLogoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerLogoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater build layout params from it,
    // while attaching is left to the check below. A true attachToParent therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.controller_logout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerLogoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in field order, so when several views are absent the exception names the first
    // one, for example appBarLayout ahead of btn_add_account.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_add_account;
      ImageView btnAddAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAddAccount == null) {
        break missingId;
      }

      id = R.id.contextContainer;
      ConstraintLayout contextContainer = ViewBindings.findChildViewById(rootView, id);
      if (contextContainer == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      FrameLayout nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.signInButton;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CoordinatorLayout, even
      // when all six children exist.
      return new ControllerLogoutBinding((CoordinatorLayout) rootView, appBarLayout, btnAddAccount,
          contextContainer, nestedScrollView, signInButton, toolbar);
    }
    // getResourceName turns the id held when the block was left into its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
