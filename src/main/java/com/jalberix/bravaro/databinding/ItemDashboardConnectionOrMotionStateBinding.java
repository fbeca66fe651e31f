/*
 * Binds the item_dashboard_connection_or_motion_state layout, exposing its ConstraintLayout root,
 * a divider, an indicator, a more button and two text views. inflate creates the tree and calls
 * bind, which resolves the five children in order. bind returns a binding only when all of them
 * exist and otherwise throws NullPointerException naming the missing one. The root is reachable
 * both through getRoot and through dashboardConnectionLayout, which refer to the same object.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemDashboardConnectionOrMotionStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same view as rootView; bind assigns it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout dashboardConnectionLayout;

  @NonNull
  public final View divider;

  /**
   * Declared as plain View, so any view with this id passes the presence check.
   */
  @NonNull
  public final View indicator;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView unitsCountTextView;

  private ItemDashboardConnectionOrMotionStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dashboardConnectionLayout, @NonNull View divider,
      @NonNull View indicator, @NonNull ImageButton moreButton, @NonNull TextView titleTextView,
      @NonNull TextView unitsCountTextView) {
    this.rootView = rootView;
    this.dashboardConnectionLayout = dashboardConnectionLayout;
    this.divider = divider;
    this.indicator = indicator;
    this.moreButton = moreButton;
    this.titleTextView = titleTextView;
    this.unitsCountTextView = unitsCountTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardConnectionOrMotionStateBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardConnectionOrMotionStateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; adding to parent happens below and only
    // when attachToParent is true, which also requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_dashboard_connection_or_motion_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardConnectionOrMotionStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException even
      // when every child would have been found.
      ConstraintLayout dashboardConnectionLayout = (ConstraintLayout) rootView;

      // divider and indicator come from com.jalberix.bravaro resources, and the rest from
      // online.iotplatform.iotsolution. The ids must match the ones the layout uses.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // From here the ids switch to online.iotplatform.iotsolution.R. A missing moreButton is
      // reported before titleTextView or unitsCountTextView are searched.
      id = online.iotplatform.iotsolution.R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitsCountTextView;
      TextView unitsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitsCountTextView == null) {
        break missingId;
      }

      // rootView and dashboardConnectionLayout receive the same object, each through its own cast.
      return new ItemDashboardConnectionOrMotionStateBinding((ConstraintLayout) rootView,
          dashboardConnectionLayout, divider, indicator, moreButton, titleTextView,
          unitsCountTextView);
    }
    // id holds the first id that failed; getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
