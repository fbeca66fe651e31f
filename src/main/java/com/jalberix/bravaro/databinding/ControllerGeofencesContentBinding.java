/*
 * Holds direct references to the views of the controller_geofences_content layout, including a map
 * container, a search view, a tab layout with a pager and a sliding-up panel. Both inflate
 * overloads end in bind, the only way to build an instance. bind looks up seventeen children by id
 * in a fixed order, stops at the first one absent and reports it by resource name. The root must
 * be a CoordinatorLayout; it doubles as mainContentCoordinator and is what getRoot returns.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.SearchView;
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout;
import com.jalberix.bravaro.presentation.support.views.SwipeViewPager;

/**
 * Every field is required: if any one view is missing, bind throws and no binding exists, so there
 * is no partial binding with null fields.
 */
public final class ControllerGeofencesContentBinding implements ViewBinding {
  /**
   * Same object as mainContentCoordinator; kept private and returned by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout areaContainer;

  @NonNull
  public final TextView areaTextView;

  @NonNull
  public final FrameLayout backView;

  @NonNull
  public final ImageButton createGeofenceButton;

  /**
   * A Guideline is a View subclass, so it is found by id like the widgets and is just as required.
   */
  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ImageView handle;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  /**
   * Filled by casting the root, not by a lookup, so it is the same view that getRoot returns.
   */
  @NonNull
  public final CoordinatorLayout mainContentCoordinator;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TextView noGeofencesFoundTextView;

  @NonNull
  public final TextView perimeterTextView;

  @NonNull
  public final FrameLayout progressBar;

  /**
   * This is the app's own SearchView from presentation.support.views, not the framework widget of
   * the same name.
   */
  @NonNull
  public final SearchView searchView;

  /**
   * Also the app's own layout class. bind finds it by id like the rest and makes no further
   * checks.
   */
  @NonNull
  public final SlidingUpLayout slidingUpLayout;

  @NonNull
  public final ConstraintLayout slidingUpPanel;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * The app's own pager type. bind only finds it; it is not linked to tabLayout or given an
   * adapter here.
   */
  @NonNull
  public final SwipeViewPager viewPager;

  /**
   * Private, so instances come only from bind, after every argument has been checked non-null.
   */
  private ControllerGeofencesContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout areaContainer, @NonNull TextView areaTextView,
      @NonNull FrameLayout backView, @NonNull ImageButton createGeofenceButton,
      @NonNull Guideline guideline5, @NonNull ImageView handle, @NonNull ImageView imageView3,
      @NonNull ImageView imageView4, @NonNull CoordinatorLayout mainContentCoordinator,
      @NonNull FrameLayout mapContainer, @NonNull TextView noGeofencesFoundTextView,
      @NonNull TextView perimeterTextView, @NonNull FrameLayout progressBar,
      @NonNull SearchView searchView, @NonNull SlidingUpLayout slidingUpLayout,
      @NonNull ConstraintLayout slidingUpPanel, @NonNull TabLayout tabLayout,
      @NonNull SwipeViewPager viewPager) {
    this.rootView = rootView;
    this.areaContainer = areaContainer;
    this.areaTextView = areaTextView;
    this.backView = backView;
    this.createGeofenceButton = createGeofenceButton;
    this.guideline5 = guideline5;
    this.handle = handle;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.mainContentCoordinator = mainContentCoordinator;
    this.mapContainer = mapContainer;
    this.noGeofencesFoundTextView = noGeofencesFoundTextView;
    this.perimeterTextView = perimeterTextView;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.slidingUpLayout = slidingUpLayout;
    this.slidingUpPanel = slidingUpPanel;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout held in mainContentCoordinator.
    return rootView;
  }

  @NonNull
  public static ControllerGeofencesContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerGeofencesContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. Passing parent still lets the root's layout
    // params be built for that container, and the attach below keeps the return value as the
    // layout's own root.
    View root = inflater.inflate(R.layout.controller_geofences_content, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child throws while the view is already in parent.
    return bind(root);
  }

  @NonNull
  public static ControllerGeofencesContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are absent, the one earliest here
      // is the one reported.
      id = online.iotplatform.iotsolution.R.id.areaContainer;
      ConstraintLayout areaContainer = ViewBindings.findChildViewById(rootView, id);
      if (areaContainer == null) {
        // Exits the labelled block with id left at this lookup, so the code after the block names
        // it.
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.areaTextView;
      TextView areaTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTextView == null) {
        break missingId;
      }

      id = R.id.back_view;
      FrameLayout backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.createGeofenceButton;
      ImageButton createGeofenceButton = ViewBindings.findChildViewById(rootView, id);
      if (createGeofenceButton == null) {
        break missingId;
      }

      // Searching this root alone keeps ids such as guideline5 or progressBar from clashing with
      // views of the same id in other layouts.
      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      // The cast comes after eight lookups. If the root is not a CoordinatorLayout and one of
      // those eight is missing, the error is the NullPointerException naming that view; only when
      // all eight exist does a ClassCastException occur here.
      CoordinatorLayout mainContentCoordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.noGeofencesFoundTextView;
      TextView noGeofencesFoundTextView = ViewBindings.findChildViewById(rootView, id);
      if (noGeofencesFoundTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.perimeterTextView;
      TextView perimeterTextView = ViewBindings.findChildViewById(rootView, id);
      if (perimeterTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.slidingUpLayout;
      SlidingUpLayout slidingUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpLayout == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.slidingUpPanel;
      ConstraintLayout slidingUpPanel = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpPanel == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.viewPager;
      SwipeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The root is passed twice, as rootView
      // and as mainContentCoordinator.
      return new ControllerGeofencesContentBinding((CoordinatorLayout) rootView, areaContainer,
          areaTextView, backView, createGeofenceButton, guideline5, handle, imageView3, imageView4,
          mainContentCoordinator, mapContainer, noGeofencesFoundTextView, perimeterTextView,
          progressBar, searchView, slidingUpLayout, slidingUpPanel, tabLayout, viewPager);
    }
    // getResourceName gives the package:type/entry form of the id, and throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails as NullPointerException. For example, a layout without searchView
    // yields a message ending in id/searchView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
