/*
 * Holds direct references to the views of the controller_geofences_group_details layout: text
 * fields, a map container, a recycler, a scroll view, a sliding-up panel and a toolbar. Both
 * inflate overloads end in bind, the only way to build an instance. bind finds seventeen children
 * by id in a fixed order and throws on the first one absent, naming it. The root must be a
 * CoordinatorLayout; it is stored as coordinator and returned by getRoot.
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
import com.jalberix.bravaro.presentation.support.views.SlidingUpLayout;
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView;

/**
 * An instance exists only if every one of its views was found, so none of the public fields is
 * ever null.
 */
public final class ControllerGeofencesGroupDetailsBinding implements ViewBinding {
  /**
   * Same object as coordinator; kept private and returned by getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout backView;

  /**
   * Not a looked-up child: bind fills it by casting the root view.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final TextView counterTextView;

  @NonNull
  public final TitleSubtitleView descriptionTextView;

  @NonNull
  public final TitleSubtitleView geoFencesTextView;

  @NonNull
  public final LinearLayout geofenceDetailsLinearLayout;

  /**
   * bind only finds this RecyclerView; it sets no adapter or layout manager, so callers must
   * supply both.
   */
  @NonNull
  public final RecyclerView groupsRecycler;

  /**
   * A Guideline is a View subclass, so it is looked up by id and required like every widget.
   */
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

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final ImageView saveButton;

  /**
   * Children inside this ScrollView are still found by bind, because the lookup searches every
   * level below the root.
   */
  @NonNull
  public final ScrollView scroll;

  /**
   * The app's own layout class from presentation.support.views. bind finds it by id and makes no
   * further checks.
   */
  @NonNull
  public final SlidingUpLayout slidingUpLayout;

  @NonNull
  public final ConstraintLayout slidingUpPanel;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private, so instances come only from bind, after every argument has been checked non-null.
   */
  private ControllerGeofencesGroupDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout backView, @NonNull CoordinatorLayout coordinator,
      @NonNull TextView counterTextView, @NonNull TitleSubtitleView descriptionTextView,
      @NonNull TitleSubtitleView geoFencesTextView,
      @NonNull LinearLayout geofenceDetailsLinearLayout,
      @NonNull RecyclerView groupsRecycler, @NonNull Guideline guideline5, @NonNull ImageView header,
      @NonNull FrameLayout mapContainer, @NonNull TitleSubtitleView nameTextView,
      @NonNull TitleSubtitleView notificationTextView, @NonNull FrameLayout progressBar,
      @NonNull ImageView saveButton, @NonNull ScrollView scroll,
      @NonNull SlidingUpLayout slidingUpLayout, @NonNull ConstraintLayout slidingUpPanel,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backView = backView;
    this.coordinator = coordinator;
    this.counterTextView = counterTextView;
    this.descriptionTextView = descriptionTextView;
    this.geoFencesTextView = geoFencesTextView;
    this.geofenceDetailsLinearLayout = geofenceDetailsLinearLayout;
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
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout held in coordinator.
    return rootView;
  }

  @NonNull
  public static ControllerGeofencesGroupDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerGeofencesGroupDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent only shapes layout params, and the
    // attach below keeps the layout's own root as the value bound and returned.
    View root = inflater.inflate(R.layout.controller_geofences_group_details, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child throws with the view already inside parent.
    return bind(root);
  }

  @NonNull
  public static ControllerGeofencesGroupDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported by name.
    int id;
    missingId: {
      // back_view is checked before the root is cast, so it is reported first when it is absent.
      id = R.id.back_view;
      FrameLayout backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        // Exits the labelled block with id still at this lookup, skipping every later check.
        break missingId;
      }

      // The cast comes after one lookup. With a root that is not a CoordinatorLayout, a missing
      // back_view still gives the NullPointerException naming it; if back_view exists, a
      // ClassCastException is thrown here instead.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.counterTextView;
      TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
      if (counterTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.descriptionTextView;
      TitleSubtitleView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.geoFencesTextView;
      TitleSubtitleView geoFencesTextView = ViewBindings.findChildViewById(rootView, id);
      if (geoFencesTextView == null) {
        break missingId;
      }

      id = R.id.geofenceDetailsLinearLayout;
      LinearLayout geofenceDetailsLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (geofenceDetailsLinearLayout == null) {
        break missingId;
      }

      // Ids such as mapContainer, progressBar and slidingUpPanel also occur in other layouts. Only
      // this root is searched, so they cannot pick up another screen's views.
      id = online.iotplatform.iotsolution.R.id.groupsRecycler;
      RecyclerView groupsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (groupsRecycler == null) {
        break missingId;
      }

      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.header;
      ImageView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.nameTextView;
      TitleSubtitleView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationTextView;
      TitleSubtitleView notificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.saveButton;
      ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.scroll;
      ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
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

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The root is passed twice, as rootView
      // and as coordinator.
      return new ControllerGeofencesGroupDetailsBinding((CoordinatorLayout) rootView, backView,
          coordinator, counterTextView, descriptionTextView, geoFencesTextView,
          geofenceDetailsLinearLayout, groupsRecycler, guideline5, header, mapContainer,
          nameTextView, notificationTextView, progressBar, saveButton, scroll, slidingUpLayout,
          slidingUpPanel, toolbar);
    }
    // getResourceName gives the package:type/entry form of the id, and throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails as NullPointerException. For example, a layout without groupsRecycler
    // yields a message ending in id/groupsRecycler.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
