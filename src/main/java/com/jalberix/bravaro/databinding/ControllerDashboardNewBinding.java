/*
 * Wraps the new dashboard layout, a CoordinatorLayout root holding two RecyclerViews, two
 * ShimmerFrameLayout containers, a Toolbar, title and see-all TextViews, an ImageButton, a
 * FrameLayout button, a background view and a divider. inflate produces the view tree and passes
 * its root to bind, which resolves each required child by ID in declaration order. The root itself
 * is exposed twice, as getRoot() and as coordinator. If any child is missing, bind stops at that
 * child and throws a NullPointerException naming its resource, so no partial binding is ever
 * returned.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.jalberix.bravaro.R;

public final class ControllerDashboardNewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView, taken directly from the root rather than searched for.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RecyclerView dashboardItemsRecycler;

  @NonNull
  public final View divider;

  @NonNull
  public final View geofencesBackground;

  @NonNull
  public final FrameLayout geofencesButton;

  @NonNull
  public final RecyclerView geofencesRecycler;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView seeAllTextView;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainer;

  @NonNull
  public final ShimmerFrameLayout shimmerViewContainerFences;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  private ControllerDashboardNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull RecyclerView dashboardItemsRecycler,
      @NonNull View divider, @NonNull View geofencesBackground,
      @NonNull FrameLayout geofencesButton, @NonNull RecyclerView geofencesRecycler,
      @NonNull ImageButton moreButton, @NonNull TextView seeAllTextView,
      @NonNull ShimmerFrameLayout shimmerViewContainer,
      @NonNull ShimmerFrameLayout shimmerViewContainerFences, @NonNull TextView titleTextView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.dashboardItemsRecycler = dashboardItemsRecycler;
    this.divider = divider;
    this.geofencesBackground = geofencesBackground;
    this.geofencesButton = geofencesButton;
    this.geofencesRecycler = geofencesRecycler;
    this.moreButton = moreButton;
    this.seeAllTextView = seeAllTextView;
    this.shimmerViewContainer = shimmerViewContainer;
    this.shimmerViewContainerFences = shimmerViewContainerFences;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerDashboardNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerDashboardNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. attachToParent may be true only when parent
    // is non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.controller_dashboard_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerDashboardNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The coordinator is the root, so it is cast rather than looked up. findChildViewById
      // searches only beneath the root's children and would not return the root. The cast also
      // means a root that is not a CoordinatorLayout throws ClassCastException before any child is
      // checked.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.dashboardItemsRecycler;
      // dashboardItemsRecycler is the first lookup, so if it is absent the exception names its ID
      // even when others are missing too.
      RecyclerView dashboardItemsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (dashboardItemsRecycler == null) {
        break missingId;
      }

      // divider, geofencesBackground and seeAllTextView take their IDs from com.jalberix.bravaro.R
      // while the rest use online.iotplatform.iotsolution.R; both must resolve to the IDs used in
      // the layout or the lookup returns null.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.geofencesBackground;
      View geofencesBackground = ViewBindings.findChildViewById(rootView, id);
      if (geofencesBackground == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.geofencesButton;
      FrameLayout geofencesButton = ViewBindings.findChildViewById(rootView, id);
      if (geofencesButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.geofencesRecycler;
      RecyclerView geofencesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (geofencesRecycler == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.seeAllTextView;
      TextView seeAllTextView = ViewBindings.findChildViewById(rootView, id);
      if (seeAllTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.shimmerViewContainer;
      // The two ShimmerFrameLayout lookups use distinct IDs, and each must be present. A missing
      // shimmerViewContainer is reported before shimmerViewContainerFences is even searched.
      ShimmerFrameLayout shimmerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.shimmerViewContainerFences;
      ShimmerFrameLayout shimmerViewContainerFences = ViewBindings.findChildViewById(rootView, id);
      if (shimmerViewContainerFences == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // This is reached only after all eleven lookups succeeded. Argument order must match the
      // private constructor's parameter list, where several parameters share the types View,
      // RecyclerView, TextView or ShimmerFrameLayout and could be swapped without a compile error.
      return new ControllerDashboardNewBinding((CoordinatorLayout) rootView, coordinator,
          dashboardItemsRecycler, divider, geofencesBackground, geofencesButton, geofencesRecycler,
          moreButton, seeAllTextView, shimmerViewContainer, shimmerViewContainerFences,
          titleTextView, toolbar);
    }
    // id holds the ID whose lookup returned null, and getResourceName turns it into a
    // package:type/entry string for the message. For example, a missing toolbar gives text ending
    // in :id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
