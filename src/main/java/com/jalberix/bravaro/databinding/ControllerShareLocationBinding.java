/*
 * Binds the share-location layout: `inflate` builds the view tree from
 * `controller_share_location`, and `bind` walks that tree to fetch each required child by id,
 * failing at the first one that is absent. Callers get one holder whose final public fields
 * reference the views, with `getRoot` returning the top `FrameLayout`. The `dialogWindow` field
 * and the root are the same object, because `bind` takes that view from the root itself rather
 * than searching for it.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerShareLocationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final TextView customPeriod;

  @NonNull
  public final TextView day;

  @NonNull
  public final LinearLayout dialogContainer;

  /**
   * Same instance as `rootView`, since `bind` assigns it by casting the root instead of by lookup.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final TextView hour1;

  @NonNull
  public final TextView hour3;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView week;

  private ControllerShareLocationBinding(@NonNull FrameLayout rootView,
      @NonNull View clickableBackground, @NonNull TextView customPeriod, @NonNull TextView day,
      @NonNull LinearLayout dialogContainer, @NonNull FrameLayout dialogWindow,
      @NonNull TextView hour1, @NonNull TextView hour3, @NonNull TextView tvTitle,
      @NonNull TextView week) {
    this.rootView = rootView;
    this.clickableBackground = clickableBackground;
    this.customPeriod = customPeriod;
    this.day = day;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.hour1 = hour1;
    this.hour3 = hour3;
    this.tvTitle = tvTitle;
    this.week = week;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerShareLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerShareLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `attachToRoot` is false even when a parent is given, so the parent only supplies
    // `LayoutParams` and this call returns the inflated root rather than the parent, which `bind`
    // needs.
    View root = inflater.inflate(R.layout.controller_share_location, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever `attachToParent` is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerShareLocationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so a break out of this labeled block leaves `id`
    // naming the first view not found; later lookups are skipped.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.clickableBackground;
      // `findChildViewById` searches only the root's descendants, and its result is cast to the
      // declared type, so a view of another class carrying this id throws `ClassCastException`
      // instead of giving null.
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.customPeriod;
      TextView customPeriod = ViewBindings.findChildViewById(rootView, id);
      if (customPeriod == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.dialog_container;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // Taken from the root directly because `findChildViewById` skips the root view; a root that
      // is not a `FrameLayout` throws `ClassCastException` here, after the first four lookups have
      // passed.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.hour1;
      TextView hour1 = ViewBindings.findChildViewById(rootView, id);
      if (hour1 == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.hour3;
      TextView hour3 = ViewBindings.findChildViewById(rootView, id);
      if (hour3 == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.week;
      TextView week = ViewBindings.findChildViewById(rootView, id);
      if (week == null) {
        break missingId;
      }

      return new ControllerShareLocationBinding((FrameLayout) rootView, clickableBackground,
          customPeriod, day, dialogContainer, dialogWindow, hour1, hour3, tvTitle, week);
    }
    // `getResourceName` gives a "package:type/entry" string; for example, if only `hour3` is
    // missing, the message ends in "id/hour3".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
