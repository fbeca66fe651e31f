/*
 * Binds the controller_custom layout: a CoordinatorLayout root holding a WebView and a Toolbar.
 * inflate builds the layout and then calls bind. bind resolves the web view, casts the root and
 * resolves the toolbar, throwing for whichever child it cannot find first. reportsCoordinator
 * refers to the same object as getRoot().
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerCustomBinding implements ViewBinding {
  /**
   * Returned by getRoot(); the same object is also stored in reportsCoordinator.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final WebView customWebView;

  /**
   * Comes from the root cast in bind rather than from an id lookup.
   */
  @NonNull
  public final CoordinatorLayout reportsCoordinator;

  @NonNull
  public final Toolbar toolbar;

  private ControllerCustomBinding(@NonNull CoordinatorLayout rootView,
      @NonNull WebView customWebView, @NonNull CoordinatorLayout reportsCoordinator,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.customWebView = customWebView;
    this.reportsCoordinator = reportsCoordinator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment.
   */
  @NonNull
  public static ControllerCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; addView below attaches the root only when requested.
    View root = inflater.inflate(R.layout.controller_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires customWebView and toolbar, looked up in that order, and returns a binding only if
   * both are present.
   */
  @NonNull
  public static ControllerCustomBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the id that failed, which is used for the message below.
    missingId: {
      // Both ids come from online.iotplatform.iotsolution.R, not from this package's R class.
      id = online.iotplatform.iotsolution.R.id.customWebView;
      WebView customWebView = ViewBindings.findChildViewById(rootView, id);
      if (customWebView == null) {
        break missingId;
      }

      // Cast from the root between the two lookups; a non-CoordinatorLayout root fails here with
      // ClassCastException after the web view is found.
      CoordinatorLayout reportsCoordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ControllerCustomBinding((CoordinatorLayout) rootView, customWebView,
          reportsCoordinator, toolbar);
    }
    // Reports the full resource name of the absent view in a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
