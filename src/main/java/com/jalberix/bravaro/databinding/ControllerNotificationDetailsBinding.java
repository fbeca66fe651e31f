/*
 * Wraps a screen whose CoordinatorLayout root holds a toolbar, a ConstraintLayout and an included
 * details layout. bind looks up each child by ID and wraps the included view in a nested
 * NotificationDetailsBinding, so callers reach its views through notificationDetails. Any missing
 * view ends binding with a NullPointerException naming its ID.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerNotificationDetailsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout constraint;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * A nested binding rather than a view; its root is the child found under
   * R.id.notificationDetails.
   */
  @NonNull
  public final NotificationDetailsBinding notificationDetails;

  @NonNull
  public final Toolbar toolbar;

  private ControllerNotificationDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout constraint, @NonNull CoordinatorLayout coordinator,
      @NonNull NotificationDetailsBinding notificationDetails, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.coordinator = coordinator;
    this.notificationDetails = notificationDetails;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached and then added manually, which requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.controller_notification_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.jalberix.faq.R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      // The root doubles as coordinator, so both fields hold one object, and a root of another
      // type throws ClassCastException here.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.notificationDetails;
      View notificationDetails = ViewBindings.findChildViewById(rootView, id);
      if (notificationDetails == null) {
        break missingId;
      }
      // The included view is handed to NotificationDetailsBinding.bind before the toolbar is
      // checked, so the nested binding is built first.
      NotificationDetailsBinding binding_notificationDetails = NotificationDetailsBinding.bind(notificationDetails);

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ControllerNotificationDetailsBinding((CoordinatorLayout) rootView, constraint,
          coordinator, binding_notificationDetails, toolbar);
    }
    // Only reached after a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
