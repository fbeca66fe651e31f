/*
 * Wraps the controller_notification_history layout, exposing a button, a RecyclerView, a
 * FrameLayout, a ProgressBar and a hint view as typed fields. inflate builds the tree and defers
 * to bind, which resolves the five children in order and throws a NullPointerException naming the
 * first id it cannot find.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.EmptyListHint;

public final class ControllerNotificationHistoryBinding implements ViewBinding {
  /**
   * No public field duplicates the root here; it is reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton filterNotificationHistoryByName;

  @NonNull
  public final EmptyListHint hint;

  @NonNull
  public final RecyclerView notificationHistory;

  @NonNull
  public final FrameLayout notificationHistoryFilteringLayout;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private; bind calls it only after all five children have been found.
   */
  private ControllerNotificationHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton filterNotificationHistoryByName, @NonNull EmptyListHint hint,
      @NonNull RecyclerView notificationHistory,
      @NonNull FrameLayout notificationHistoryFilteringLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.filterNotificationHistoryByName = filterNotificationHistoryByName;
    this.hint = hint;
    this.notificationHistory = notificationHistory;
    this.notificationHistoryFilteringLayout = notificationHistoryFilteringLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Returns a detached root with no container layout params; the caller adds it to the screen.
   */
  @NonNull
  public static ControllerNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only informs the root's layout params, and the attach
    // step below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.controller_notification_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationHistoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a null result, which breaks out of this block, leaves the
    // failing id in place for the error message.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.filterNotificationHistoryByName;
      MaterialButton filterNotificationHistoryByName = ViewBindings.findChildViewById(rootView, id);
      if (filterNotificationHistoryByName == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.hint;
      EmptyListHint hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationHistory;
      RecyclerView notificationHistory = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistory == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationHistoryFilteringLayout;
      FrameLayout notificationHistoryFilteringLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistoryFilteringLayout == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast here, so a layout whose root is not a RelativeLayout fails with
      // ClassCastException only after all five children were found.
      return new ControllerNotificationHistoryBinding((RelativeLayout) rootView,
          filterNotificationHistoryByName, hint, notificationHistory,
          notificationHistoryFilteringLayout, progressBar);
    }
    // Turns the failed id into its resource name; this line runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
