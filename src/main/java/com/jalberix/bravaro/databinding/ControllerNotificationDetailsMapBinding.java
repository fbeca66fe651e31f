/*
 * Binds a CoordinatorLayout screen with a toolbar, a map container, a progressBar frame, a bottom
 * sheet with a handle and a scroll view, and text and image views for title, message, time and
 * type. bind resolves fourteen child views by ID in a fixed order and reuses the root itself as
 * coordinator. It builds the holder only if every lookup succeeds. IDs come from three different R
 * classes, and each must match the ID the layout actually assigns. A missing view raises
 * NullPointerException carrying that view's resource name.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class ControllerNotificationDetailsMapBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheet;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final NestedScrollView contentsScrollView;

  /**
   * Same object as rootView, so coordinator and getRoot() return one instance.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageView handle;

  @NonNull
  public final LinearLayout linear;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final TextView messageTextView;

  /**
   * Typed as the app's IconImageView, so the layout must declare that class at this ID, or the
   * typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final IconImageView notificationImageView;

  @NonNull
  public final TextView notificationTypeTextView;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView typeImageView;

  private ControllerNotificationDetailsMapBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheet, @NonNull View clickableBackground,
      @NonNull NestedScrollView contentsScrollView, @NonNull CoordinatorLayout coordinator,
      @NonNull ImageView handle, @NonNull LinearLayout linear, @NonNull FrameLayout mapContainer,
      @NonNull TextView messageTextView, @NonNull IconImageView notificationImageView,
      @NonNull TextView notificationTypeTextView, @NonNull FrameLayout progressBar,
      @NonNull TextView timeTextView, @NonNull TextView titleTextView, @NonNull Toolbar toolbar,
      @NonNull ImageView typeImageView) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.clickableBackground = clickableBackground;
    this.contentsScrollView = contentsScrollView;
    this.coordinator = coordinator;
    this.handle = handle;
    this.linear = linear;
    this.mapContainer = mapContainer;
    this.messageTextView = messageTextView;
    this.notificationImageView = notificationImageView;
    this.notificationTypeTextView = notificationTypeTextView;
    this.progressBar = progressBar;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.typeImageView = typeImageView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationDetailsMapBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationDetailsMapBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView after inflation rather than by the inflater, and a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.controller_notification_details_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationDetailsMapBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives every failed lookup a single exit. Because id always holds the last
    // ID tried, the error names the first missing view in lookup order; a layout lacking both
    // handle and toolbar, for example, reports handle.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.bottomSheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.contentsScrollView;
      NestedScrollView contentsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentsScrollView == null) {
        break missingId;
      }

      // The root is cast instead of looked up, because findChildViewById searches beneath the
      // root. A root that is not a CoordinatorLayout throws ClassCastException.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      // This ID is taken from the com.jalberix.faq R class; the layout must use that same ID value,
      // or the lookup returns null and binding fails.
      id = com.jalberix.faq.R.id.linear;
      LinearLayout linear = ViewBindings.findChildViewById(rootView, id);
      if (linear == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.mapContainer;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationImageView;
      IconImageView notificationImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationTypeTextView;
      TextView notificationTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTypeTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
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

      // typeImageView is the only ID here taken from the app's own R class.
      id = R.id.typeImageView;
      ImageView typeImageView = ViewBindings.findChildViewById(rootView, id);
      if (typeImageView == null) {
        break missingId;
      }

      return new ControllerNotificationDetailsMapBinding((CoordinatorLayout) rootView, bottomSheet,
          clickableBackground, contentsScrollView, coordinator, handle, linear, mapContainer,
          messageTextView, notificationImageView, notificationTypeTextView, progressBar,
          timeTextView, titleTextView, toolbar, typeImageView);
    }
    // getResourceName turns the failing ID into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
