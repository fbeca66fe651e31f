/*
 * Binds the views of the controller_geofence_details layout to typed, non-null fields so callers
 * reach each child without manual lookups. Either inflate overload builds the tree and hands its
 * root to bind, or a caller binds an existing tree directly. bind checks every required child by
 * id in a fixed sequence and constructs the binding only if all exist. When one is absent, bind
 * throws a NullPointerException carrying that child's resource name. The coordinator field is not
 * looked up; it is the root view itself, so it and getRoot return the same object.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.geofences.geofencedetails.CircleGeoFence;
import com.jalberix.bravaro.presentation.geofences.geofencedetails.ColorSelectorView;
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout;
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView;

/**
 * Every field is final and assigned once in the private constructor, so a binding always describes
 * the single tree passed to bind.
 */
public final class ControllerGeofenceDetailsBinding implements ViewBinding {
  /**
   * Root of the bound tree; the same object is also stored in the public coordinator field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout backView;

  @NonNull
  public final CircleGeoFence circleGeofence;

  @NonNull
  public final ColorSelectorView colorSelector;

  /**
   * Same instance as rootView, assigned from a cast in bind rather than found by id.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView counterTextView;

  @NonNull
  public final TitleSubtitleView descriptionTextView;

  @NonNull
  public final LinearLayout geofenceDetailsLinearLayout;

  @NonNull
  public final TitleSubtitleView groupTextView;

  @NonNull
  public final RecyclerView groupsRecycler;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final ImageView header;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TitleSubtitleView nameTextView;

  @NonNull
  public final TitleSubtitleView notificationTextView;

  /**
   * Declared as a FrameLayout, not a ProgressBar, so callers get only FrameLayout and View methods
   * on it.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final ImageView saveButton;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final SlidingUpLayout slidingUpLayout;

  @NonNull
  public final ConstraintLayout slidingUpPanel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TitleSubtitleView visibilityTextView;

  /**
   * Private so that the only way in is bind, which guarantees none of these arguments is null.
   */
  private ControllerGeofenceDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout backView, @NonNull CircleGeoFence circleGeofence,
      @NonNull ColorSelectorView colorSelector, @NonNull CoordinatorLayout coordinator,
      @NonNull TextView counterTextView, @NonNull TitleSubtitleView descriptionTextView,
      @NonNull LinearLayout geofenceDetailsLinearLayout, @NonNull TitleSubtitleView groupTextView,
      @NonNull RecyclerView groupsRecycler, @NonNull Guideline guideline5,
      @NonNull ImageView header, @NonNull FrameLayout mapContainer,
      @NonNull TitleSubtitleView nameTextView, @NonNull TitleSubtitleView notificationTextView,
      @NonNull FrameLayout progressBar, @NonNull ImageView saveButton, @NonNull ScrollView scroll,
      @NonNull SlidingUpLayout slidingUpLayout, @NonNull ConstraintLayout slidingUpPanel,
      @NonNull Toolbar toolbar, @NonNull TitleSubtitleView visibilityTextView) {
    this.rootView = rootView;
    this.backView = backView;
    this.circleGeofence = circleGeofence;
    this.colorSelector = colorSelector;
    this.coordinator = coordinator;
    this.counterTextView = counterTextView;
    this.descriptionTextView = descriptionTextView;
    this.geofenceDetailsLinearLayout = geofenceDetailsLinearLayout;
    this.groupTextView = groupTextView;
    this.groupsRecycler = groupsRecycler;
    this.guideline5 = guideline5;
    this.header = header;
    this.mapContainer = mapContainer;
    this.nameTextView = nameTextView;
    this.notificationTextView = notificationTextView;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.scroll = scroll;
    this.slidingUpLayout = slidingUpLayout;
    this.slidingUpPanel = slidingUpPanel;
    this.toolbar = toolbar;
    this.visibilityTextView = visibilityTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerGeofenceDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerGeofenceDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value the layout root, which bind requires; with
    // true it would return the parent, and the cast in bind would then see the wrong view.
    View root = inflater.inflate(R.layout.controller_geofence_details, parent, false);
    // Needs a non-null parent when true; the parent also supplies layout params to the inflater in
    // both cases.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches the views under rootView; the binding keeps direct references to the
   * found views.
   */
  @NonNull
  public static ControllerGeofenceDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The labeled block gives every failed lookup one exit, and id is set before each lookup so it
    // holds the failing id on exit.
    missingId: {
      // The resource id is back_view while the field is backView, so searching the layout for
      // backView finds nothing.
      id = R.id.back_view;
      FrameLayout backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.circleGeofence;
      CircleGeoFence circleGeofence = ViewBindings.findChildViewById(rootView, id);
      if (circleGeofence == null) {
        break missingId;
      }

      id = R.id.colorSelector;
      ColorSelectorView colorSelector = ViewBindings.findChildViewById(rootView, id);
      if (colorSelector == null) {
        break missingId;
      }

      // Done after the first three lookups, so a root of another type throws ClassCastException
      // only when back_view, circleGeofence and colorSelector are all present; otherwise the
      // missing-view error comes first.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // Lookups continue in field order, so with several views missing only the earliest one in
      // this sequence is named in the exception.
      id = R.id.counterTextView;
      TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
      if (counterTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TitleSubtitleView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.geofenceDetailsLinearLayout;
      LinearLayout geofenceDetailsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (geofenceDetailsLinearLayout == null) {
        break missingId;
      }

      id = R.id.groupTextView;
      TitleSubtitleView groupTextView = ViewBindings.findChildViewById(rootView, id);
      if (groupTextView == null) {
        break missingId;
      }

      id = R.id.groupsRecycler;
      RecyclerView groupsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (groupsRecycler == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      TitleSubtitleView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.notificationTextView;
      TitleSubtitleView notificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saveButton;
      ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.slidingUpLayout;
      SlidingUpLayout slidingUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpLayout == null) {
        break missingId;
      }

      id = R.id.slidingUpPanel;
      ConstraintLayout slidingUpPanel = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpPanel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.visibilityTextView;
      TitleSubtitleView visibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (visibilityTextView == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded; rootView and coordinator are passed as the
      // same object, so the constructor fills two fields from one view.
      return new ControllerGeofenceDetailsBinding((CoordinatorLayout) rootView, backView,
          circleGeofence, colorSelector, coordinator, counterTextView, descriptionTextView,
          geofenceDetailsLinearLayout, groupTextView, groupsRecycler, guideline5, header,
          mapContainer, nameTextView, notificationTextView, progressBar, saveButton, scroll,
          slidingUpLayout, slidingUpPanel, toolbar, visibilityTextView);
    }
    // Converts the id kept from the failed lookup into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown instead of returning a partial binding, so no caller ever
    // receives a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
