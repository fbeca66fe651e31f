/*
 * Wraps the view tree of the controller_notification_templates layout: an empty-list hint, the
 * templates RecyclerView and a progress bar, with a RelativeLayout as the root. Inflating goes
 * through bind, which finds the three children by id in order. It either returns the holder or
 * throws a NullPointerException naming the first id it could not find.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.EmptyListHint;

public final class ControllerNotificationTemplatesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EmptyListHint hint;

  @NonNull
  public final RecyclerView notificationTemplates;

  @NonNull
  public final ProgressBar progressBar;

  private ControllerNotificationTemplatesBinding(@NonNull RelativeLayout rootView,
      @NonNull EmptyListHint hint, @NonNull RecyclerView notificationTemplates,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.hint = hint;
    this.notificationTemplates = notificationTemplates;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the attach decision below stays with the caller's flag.
    View root = inflater.inflate(R.layout.controller_notification_templates, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationTemplatesBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported below.
    int id;
    // Lookups run hint, notificationTemplates, progressBar; a break from any of them jumps to the
    // throw with id set to that view's id.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.hint;
      EmptyListHint hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationTemplates;
      RecyclerView notificationTemplates = ViewBindings.findChildViewById(rootView, id);
      if (notificationTemplates == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups succeed. A root that is not a
      // RelativeLayout therefore fails with a ClassCastException, not the missing-view message.
      return new ControllerNotificationTemplatesBinding((RelativeLayout) rootView, hint,
          notificationTemplates, progressBar);
    }
    // For example, with hint present and notificationTemplates absent, id holds the
    // notificationTemplates id. The exception text ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
