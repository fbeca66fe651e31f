/*
 * Binds the views of the controller_event_map layout, a CoordinatorLayout screen with a toolbar, a
 * date text in the toolbar, a view pager, a content container and a progress overlay. The inflate
 * overloads inflate the layout, attach it only on request, and pass the root to bind. bind looks
 * up five children by ID in field order and throws on the first one it cannot find. Only the root
 * is taken without a lookup, as the root CoordinatorLayout.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.jalberix.bravaro.R;

public final class ControllerEventMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Typed as FrameLayout despite its name, so the layout's view with this ID must be a
   * FrameLayout.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView toolbarDate;

  @NonNull
  public final ViewPager viewPager;

  private ControllerEventMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout progressBar,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView toolbarDate,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.toolbarDate = toolbarDate;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, leaving XML layout params on the root unresolved and the view
   * detached.
   */
  @NonNull
  public static ControllerEventMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing true for attachToParent calls addView on the parent, so the parent must then be
   * non-null.
   */
  @NonNull
  public static ControllerEventMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_event_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all five children exist; the root is then cast to
   * CoordinatorLayout, which throws ClassCastException for any other root type.
   */
  @NonNull
  public static ControllerEventMapBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error below.
    int id;
    missingId: {
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.contentContainer);
      if (contentContainer == null) {
        id = online.iotplatform.iotsolution.R.id.contentContainer;
        break missingId;
      }

      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.progressBar);
      if (progressBar == null) {
        id = online.iotplatform.iotsolution.R.id.progressBar;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.toolbar);
      if (toolbar == null) {
        id = online.iotplatform.iotsolution.R.id.toolbar;
        break missingId;
      }

      // toolbar_date is taken from com.jalberix.bravaro.R while the other IDs come from
      // online.iotplatform.iotsolution.R.
      AppCompatTextView toolbarDate = ViewBindings.findChildViewById(rootView, R.id.toolbar_date);
      if (toolbarDate == null) {
        id = R.id.toolbar_date;
        break missingId;
      }

      ViewPager viewPager = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.viewPager);
      if (viewPager == null) {
        id = online.iotplatform.iotsolution.R.id.viewPager;
        break missingId;
      }

      // contentContainer and progressBar share the FrameLayout type, so keeping them in
      // constructor order is the only thing stopping a silent swap.
      return new ControllerEventMapBinding((CoordinatorLayout) rootView, contentContainer,
          progressBar, toolbar, toolbarDate, viewPager);
    }
    // Looks up the resource name of the first missing ID so the exception identifies the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
