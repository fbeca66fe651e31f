/*
 * Binds the geo_fence_edit layout to a typed holder of sixteen required views, including a circle
 * geofence view, a color selector, several TitleSubtitleView rows, a groups RecyclerView, a
 * sliding-up layout and a save button. Callers get an instance from inflate or bind. bind walks
 * the ids in order and either returns a holder whose fields are all non-null or throws, naming the
 * first id it could not resolve. After that, views are read directly from the public fields, with
 * no further lookups.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import online.iotplatform.iotsolution.R;

/** View binding of geo_fence_edit.xml. */
public final class GeoFenceEditBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is typed as ConstraintLayout because bind casts the incoming
   * root before constructing.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.view.View bottomSheet;

  @NonNull
  public final com.jalberix.bravaro.presentation.geofences.geofencedetails.CircleGeoFence circleGeofence;

  @NonNull
  public final com.jalberix.bravaro.presentation.geofences.geofencedetails.ColorSelectorView colorSelector;

  @NonNull
  public final android.widget.FrameLayout container;

  @NonNull
  public final android.widget.TextView counterTextView;

  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.TitleSubtitleView description;

  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.TitleSubtitleView groupTextView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView groupsRecycler;

  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.TitleSubtitleView name;

  @NonNull
  public final android.widget.TextView notificationTextView;

  @NonNull
  public final android.widget.Button saveButton;

  @NonNull
  public final android.widget.ScrollView scroll;

  @NonNull
  public final android.view.View scrollView;

  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.SlidingUpLayout slidingUpLayout;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.TitleSubtitleView zoomRange;

  /**
   * Private. It receives every view in the order bind looked them up, and each field is final, so
   * the views bound here stay fixed for the instance's lifetime.
   */
  private GeoFenceEditBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.view.View bottomSheet, @NonNull com.jalberix.bravaro.presentation.geofences.geofencedetails.CircleGeoFence circleGeofence, @NonNull com.jalberix.bravaro.presentation.geofences.geofencedetails.ColorSelectorView colorSelector, @NonNull android.widget.FrameLayout container, @NonNull android.widget.TextView counterTextView, @NonNull com.jalberix.bravaro.presentation.support.views.TitleSubtitleView description, @NonNull com.jalberix.bravaro.presentation.support.views.TitleSubtitleView groupTextView, @NonNull androidx.recyclerview.widget.RecyclerView groupsRecycler, @NonNull com.jalberix.bravaro.presentation.support.views.TitleSubtitleView name, @NonNull android.widget.TextView notificationTextView, @NonNull android.widget.Button saveButton, @NonNull android.widget.ScrollView scroll, @NonNull android.view.View scrollView, @NonNull com.jalberix.bravaro.presentation.support.views.SlidingUpLayout slidingUpLayout, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull com.jalberix.bravaro.presentation.support.views.TitleSubtitleView zoomRange) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.circleGeofence = circleGeofence;
    this.colorSelector = colorSelector;
    this.container = container;
    this.counterTextView = counterTextView;
    this.description = description;
    this.groupTextView = groupTextView;
    this.groupsRecycler = groupsRecycler;
    this.name = name;
    this.notificationTextView = notificationTextView;
    this.saveButton = saveButton;
    this.scroll = scroll;
    this.scrollView = scrollView;
    this.slidingUpLayout = slidingUpLayout;
    this.toolbar = toolbar;
    this.zoomRange = zoomRange;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument version with a null parent and no attaching.
   */
  @NonNull
  public static GeoFenceEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, so the root cannot be added twice. When attachToParent
   * is true, the explicit addView needs parent to be non-null.
   */
  @NonNull
  public static GeoFenceEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.geo_fence_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoFenceEditBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is what the error path reports after a break.
    int id;
    missingId: {
      // Order matters only for error reporting: the first id in this sequence that returns null is
      // the one named in the exception.
      id = R.id.bottomSheet;
      android.view.View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.circleGeofence;
      com.jalberix.bravaro.presentation.geofences.geofencedetails.CircleGeoFence circleGeofence = ViewBindings.findChildViewById(rootView, id);
      if (circleGeofence == null) {
        break missingId;
      }

      id = R.id.colorSelector;
      com.jalberix.bravaro.presentation.geofences.geofencedetails.ColorSelectorView colorSelector = ViewBindings.findChildViewById(rootView, id);
      if (colorSelector == null) {
        break missingId;
      }

      id = R.id.container;
      android.widget.FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.counterTextView;
      android.widget.TextView counterTextView = ViewBindings.findChildViewById(rootView, id);
      if (counterTextView == null) {
        break missingId;
      }

      // description, groupTextView, name and zoomRange share the same class and are told apart
      // only by id. Swapping two ids in the layout would go unnoticed here and bind the wrong rows
      // to the fields.
      id = R.id.description;
      com.jalberix.bravaro.presentation.support.views.TitleSubtitleView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.groupTextView;
      com.jalberix.bravaro.presentation.support.views.TitleSubtitleView groupTextView = ViewBindings.findChildViewById(rootView, id);
      if (groupTextView == null) {
        break missingId;
      }

      id = R.id.groupsRecycler;
      androidx.recyclerview.widget.RecyclerView groupsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (groupsRecycler == null) {
        break missingId;
      }

      id = R.id.name;
      com.jalberix.bravaro.presentation.support.views.TitleSubtitleView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.notificationTextView;
      android.widget.TextView notificationTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTextView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      android.widget.Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Two distinct ids are required: scroll must be a ScrollView, while scrollView is declared
      // as a plain View and accepts any class.
      id = R.id.scroll;
      android.widget.ScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.scrollView;
      android.view.View scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.slidingUpLayout;
      com.jalberix.bravaro.presentation.support.views.SlidingUpLayout slidingUpLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingUpLayout == null) {
        break missingId;
      }

      // Must be the AndroidX Toolbar class. A view of another class under this id causes a
      // ClassCastException at assignment.
      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The final required view. Passing this check means all sixteen children were found.
      id = R.id.zoomRange;
      com.jalberix.bravaro.presentation.support.views.TitleSubtitleView zoomRange = ViewBindings.findChildViewById(rootView, id);
      if (zoomRange == null) {
        break missingId;
      }

      // Only reached with every lookup non-null. The cast of rootView is the last way bind can
      // fail, throwing a ClassCastException for a non-ConstraintLayout root.
      return new GeoFenceEditBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, bottomSheet, circleGeofence, colorSelector, container, counterTextView, description, groupTextView, groupsRecycler, name, notificationTextView, saveButton, scroll, scrollView, slidingUpLayout, toolbar, zoomRange);
    }
    // Turns the id left by the failed step into its resource name. Example: a layout lacking
    // saveButton breaks out at that step, so the message ends with id/saveButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
