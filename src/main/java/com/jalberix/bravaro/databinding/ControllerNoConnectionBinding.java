/*
 * Gives typed references to the controller_no_connection layout: three FrameLayouts and three
 * TextViews under a CoordinatorLayout root. inflate creates the tree and calls bind, which
 * resolves the six children by id in declaration order. bind returns an instance holding all of
 * them, or throws NullPointerException naming the first id that has no view. Because the fields
 * are final, a new view tree needs a new bind call.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerNoConnectionBinding implements ViewBinding {
  /**
   * getRoot returns this with the CoordinatorLayout type, so no cast is needed by callers.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final FrameLayout errorSuccessLayout;

  @NonNull
  public final TextView errorSuccessTextView;

  @NonNull
  public final TextView errorTextView;

  @NonNull
  public final FrameLayout noConnectionLayout;

  @NonNull
  public final TextView noConnectionTextView;

  private ControllerNoConnectionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout errorLayout, @NonNull FrameLayout errorSuccessLayout,
      @NonNull TextView errorSuccessTextView, @NonNull TextView errorTextView,
      @NonNull FrameLayout noConnectionLayout, @NonNull TextView noConnectionTextView) {
    this.rootView = rootView;
    this.errorLayout = errorLayout;
    this.errorSuccessLayout = errorSuccessLayout;
    this.errorSuccessTextView = errorSuccessTextView;
    this.errorTextView = errorTextView;
    this.noConnectionLayout = noConnectionLayout;
    this.noConnectionTextView = noConnectionTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNoConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNoConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false gives the root layout params from it. The
    // next step attaches only on request, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.controller_no_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNoConnectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The three frames are checked before their text views except where declared otherwise. Order
    // follows the fields: errorLayout, errorSuccessLayout, errorSuccessTextView, errorTextView,
    // noConnectionLayout, noConnectionTextView.
    missingId: {
      id = R.id.errorLayout;
      FrameLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorSuccessLayout;
      FrameLayout errorSuccessLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorSuccessLayout == null) {
        break missingId;
      }

      id = R.id.errorSuccessTextView;
      TextView errorSuccessTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorSuccessTextView == null) {
        break missingId;
      }

      id = R.id.errorTextView;
      TextView errorTextView = ViewBindings.findChildViewById(rootView, id);
      if (errorTextView == null) {
        break missingId;
      }

      id = R.id.noConnectionLayout;
      FrameLayout noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }

      id = R.id.noConnectionTextView;
      TextView noConnectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionTextView == null) {
        break missingId;
      }

      // Every child was found. Only the root cast can still fail, with ClassCastException if the
      // root is not a CoordinatorLayout.
      return new ControllerNoConnectionBinding((CoordinatorLayout) rootView, errorLayout,
          errorSuccessLayout, errorSuccessTextView, errorTextView, noConnectionLayout,
          noConnectionTextView);
    }
    // For example, if noConnectionLayout alone is missing, id holds its value here and
    // noConnectionTextView was never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
