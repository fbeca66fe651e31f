/*
 * Holds direct references to the views of the controller_geofence_notification layout so callers
 * can use them without their own lookups. Both inflate overloads end in bind, which is the only
 * place an instance is built. bind checks each required child by id in a fixed order and fails on
 * the first one absent. The root must be a CoordinatorLayout, and it is exposed both through
 * getRoot and the coordinator field.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView;

/**
 * All view fields are final and are set once, so a binding stays tied to the one view tree it was
 * bound to.
 */
public final class ControllerGeofenceNotificationBinding implements ViewBinding {
  /**
   * Same object as coordinator; it is kept private and handed out through getRoot.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not a looked-up child: bind fills it by casting the root view itself.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final RadioButton inRangeRadioButton;

  @NonNull
  public final TitleSubtitleView nameTextView;

  @NonNull
  public final RadioButton outOfRangeRadioButton;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ImageView saveGeofenceNotificationButton;

  @NonNull
  public final ConstraintLayout slidingUpPanel;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TitleSubtitleView unitsTextView;

  @NonNull
  public final LinearLayout workingOnContainer;

  /**
   * Private, so an instance can only come from bind after every reference has been checked
   * non-null.
   */
  private ControllerGeofenceNotificationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull RadioButton inRangeRadioButton,
      @NonNull TitleSubtitleView nameTextView, @NonNull RadioButton outOfRangeRadioButton,
      @NonNull FrameLayout progressBar, @NonNull RadioGroup radioGroup,
      @NonNull ImageView saveGeofenceNotificationButton,
      @NonNull ConstraintLayout slidingUpPanel, @NonNull Toolbar toolbar,
      @NonNull TextView tvTitle, @NonNull TitleSubtitleView unitsTextView,
      @NonNull LinearLayout workingOnContainer) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.inRangeRadioButton = inRangeRadioButton;
    this.nameTextView = nameTextView;
    this.outOfRangeRadioButton = outOfRangeRadioButton;
    this.progressBar = progressBar;
    this.radioGroup = radioGroup;
    this.saveGeofenceNotificationButton = saveGeofenceNotificationButton;
    this.slidingUpPanel = slidingUpPanel;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.unitsTextView = unitsTextView;
    this.workingOnContainer = workingOnContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerGeofenceNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerGeofenceNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The parent only supplies layout params here, and
    // attaching happens below so this method returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.controller_geofence_notification, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child throws with the view already added to parent.
    return bind(root);
  }

  @NonNull
  public static ControllerGeofenceNotificationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the first missing view can be reported by name.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException before any missing-view check.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.inRangeRadioButton;
      // findChildViewById searches the root's descendants, so null here means no view with this id
      // exists under the root.
      RadioButton inRangeRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (inRangeRadioButton == null) {
        // Leaves the labelled block with id still holding this lookup's id and skips the remaining
        // lookups.
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.nameTextView;
      TitleSubtitleView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.outOfRangeRadioButton;
      RadioButton outOfRangeRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (outOfRangeRadioButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.saveGeofenceNotificationButton;
      ImageView saveGeofenceNotificationButton = ViewBindings.findChildViewById(rootView, id);
      if (saveGeofenceNotificationButton == null) {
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

      id = online.iotplatform.iotsolution.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitsTextView;
      TitleSubtitleView unitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitsTextView == null) {
        break missingId;
      }

      id = R.id.workingOnContainer;
      LinearLayout workingOnContainer = ViewBindings.findChildViewById(rootView, id);
      if (workingOnContainer == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root is passed twice, as rootView and
      // as coordinator.
      return new ControllerGeofenceNotificationBinding((CoordinatorLayout) rootView, coordinator,
          inRangeRadioButton, nameTextView, outOfRangeRadioButton, progressBar, radioGroup,
          saveGeofenceNotificationButton, slidingUpPanel, toolbar, tvTitle, unitsTextView,
          workingOnContainer);
    }
    // getResourceName turns the id into its package:type/entry form, and throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view fails as NullPointerException, so code catching bind failures must catch that
    // type. For example, a missing tv_title gives a message ending in id/tv_title.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
