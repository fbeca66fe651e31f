/*
 * Binds the info messages list layout: a CoordinatorLayout root with an AppBarLayout, a
 * RecyclerView for messages and a Toolbar. inflate builds R.layout.controller_info_messages and
 * passes the root to bind, which finds the three children by id in that order. A missing child
 * stops the lookups and raises a NullPointerException with its resource name, so an instance
 * exists only when all three were found.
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

public final class ControllerInfoMessagesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView messagesRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  private ControllerInfoMessagesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView messagesRecyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.messagesRecyclerView = messagesRecyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerInfoMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerInfoMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; adding to it is done below when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.controller_info_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerInfoMessagesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // This id comes from com.jalberix.bravaro.R, while the next two come from
      // online.iotplatform.iotsolution.R.
      id = R.id.appBarLayout;
      // Searches beneath the root only; the root itself never matches.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.messagesRecyclerView;
      RecyclerView messagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast happens only after all three lookups, so a wrong root type fails here with
      // ClassCastException.
      return new ControllerInfoMessagesBinding((CoordinatorLayout) rootView, appBarLayout,
          messagesRecyclerView, toolbar);
    }
    // id holds the value set just before the failed lookup, for example the toolbar id when only
    // the toolbar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
