/*
 * Binds the unit screen, a `CoordinatorLayout` root holding a toolbar, tabs, a swipeable pager, a
 * map container, a sliding-up panel with its own layout view, several image buttons and a custom
 * unit view. `bind` performs twelve child lookups in a fixed order and takes the coordinator from
 * the root itself, throwing with the resource name of the first id it cannot find. Ids are read
 * from three different `R` classes, so the merged resources must define each one under the class
 * it is read from. The `inflate` overloads only create the tree and then defer to `bind`.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.main.units.UnitView;
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout;
import com.jalberix.bravaro.presentation.support.views.SwipeViewPager;

public final class ControllerUnitBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout backView;

  @NonNull
  public final ImageView down;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * Typed `FrameLayout` as it stands; `bind` throws `ClassCastException` if the view with this id
   * is of any other class.
   */
  @NonNull
  public final FrameLayout progressBar;

  /**
   * Declared as the custom `SlidingUpLayout` class, so the layout must use that class or a
   * subclass for this id, or the cast in `bind` fails.
   */
  @NonNull
  public final SlidingUpLayout slidingUpLayout;

  @NonNull
  public final ConstraintLayout slidingUpPanel;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Same instance as `rootView`; `bind` assigns it by casting the root, not by lookup.
   */
  @NonNull
  public final CoordinatorLayout unitCoordinator;

  /**
   * Holds the custom `UnitView` found in the tree, so the layout must declare that class or a
   * subclass under this id.
   */
  @NonNull
  public final UnitView unitView;

  @NonNull
  public final ImageView up;

  @NonNull
  public final ImageView videoCamButton;

  /**
   * Declared as `SwipeViewPager`; a plain pager under this id fails the cast in `bind`.
   */
  @NonNull
  public final SwipeViewPager viewPager;

  private ControllerUnitBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout backView,
      @NonNull ImageView down, @NonNull FrameLayout mapContainer, @NonNull FrameLayout progressBar,
      @NonNull SlidingUpLayout slidingUpLayout, @NonNull ConstraintLayout slidingUpPanel,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull CoordinatorLayout unitCoordinator, @NonNull UnitView unitView, @NonNull ImageView up,
      @NonNull ImageView videoCamButton, @NonNull SwipeViewPager viewPager) {
    this.rootView = rootView;
    this.backView = backView;
    this.down = down;
    this.mapContainer = mapContainer;
    this.progressBar = progressBar;
    this.slidingUpLayout = slidingUpLayout;
    this.slidingUpPanel = slidingUpPanel;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.unitCoordinator = unitCoordinator;
    this.unitView = unitView;
    this.up = up;
    this.videoCamButton = videoCamButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's `LayoutParams` here; attaching happens below
    // so `bind` receives the inflated root.
    View root = inflater.inflate(R.layout.controller_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerUnitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // back_view resolves through com.jalberix.bravaro.R, unlike most ids here.
      id = R.id.back_view;
      FrameLayout backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.down;
      // If several descendants share an id, the search returns the first match it reaches in child
      // order, so only that one is bound.
      ImageView down = ViewBindings.findChildViewById(rootView, id);
      if (down == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast directly because `findChildViewById` never returns the root itself; a
      // non-`CoordinatorLayout` root throws `ClassCastException` here, after the first eight
      // lookups have passed.
      CoordinatorLayout unitCoordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.unitView;
      UnitView unitView = ViewBindings.findChildViewById(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      // Id comes from com.jalberix.faq.R, so this view depends on that module's resources being
      // merged into the app.
      id = com.jalberix.faq.R.id.up;
      ImageView up = ViewBindings.findChildViewById(rootView, id);
      if (up == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.videoCamButton;
      ImageView videoCamButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCamButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.viewPager;
      SwipeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null, so every field of the new binding
      // is set.
      return new ControllerUnitBinding((CoordinatorLayout) rootView, backView, down, mapContainer,
          progressBar, slidingUpLayout, slidingUpPanel, tabLayout, toolbar, unitCoordinator,
          unitView, up, videoCamButton, viewPager);
    }
    // For example, a layout lacking only `videoCamButton` reaches this point after eleven
    // successful lookups, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
