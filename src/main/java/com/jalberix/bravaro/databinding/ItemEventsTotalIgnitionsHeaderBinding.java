/*
 * Binds the ignitions total header layout, whose root ConstraintLayout also serves as the header
 * field, to typed view references. The fields come in three parallel sets of a ConstraintLayout
 * row, an ImageView, a sensor-name TextView and a trip-time TextView; the unsuffixed names form
 * the first set and the suffixes 2 and 3 the others, while the rows are named firstIgnition,
 * secondIgnition and thirdIgnition. inflate passes the new root to bind, which checks every
 * required child in order and throws a NullPointerException naming the first missing id. Only a
 * complete set of views reaches the private constructor.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemEventsTotalIgnitionsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout firstIgnition;

  /**
   * Same object as the root view: bind casts the root into this field, so getRoot and header
   * return one instance.
   */
  @NonNull
  public final ConstraintLayout header;

  /**
   * The image views are numbered differently from the rows: ignitionImageView belongs with
   * firstIgnition, ignition2ImageView with secondIgnition and ignition3ImageView with
   * thirdIgnition, and the sensor-name and trip-time fields follow the same pattern.
   */
  @NonNull
  public final ImageView ignition2ImageView;

  @NonNull
  public final ImageView ignition3ImageView;

  @NonNull
  public final ImageView ignitionImageView;

  @NonNull
  public final ConstraintLayout secondIgnition;

  @NonNull
  public final TextView sensorName2TextView;

  @NonNull
  public final TextView sensorName3TextView;

  @NonNull
  public final TextView sensorNameTextView;

  @NonNull
  public final ConstraintLayout thirdIgnition;

  @NonNull
  public final FrameLayout totalFrameLayout;

  @NonNull
  public final TextView tripTime2TextView;

  @NonNull
  public final TextView tripTime3TextView;

  @NonNull
  public final TextView tripTimeTextView;

  /**
   * Called only from bind, after all fourteen child lookups succeed, so every field is non-null
   * from the start.
   */
  private ItemEventsTotalIgnitionsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout firstIgnition, @NonNull ConstraintLayout header,
      @NonNull ImageView ignition2ImageView, @NonNull ImageView ignition3ImageView,
      @NonNull ImageView ignitionImageView, @NonNull ConstraintLayout secondIgnition,
      @NonNull TextView sensorName2TextView, @NonNull TextView sensorName3TextView,
      @NonNull TextView sensorNameTextView, @NonNull ConstraintLayout thirdIgnition,
      @NonNull FrameLayout totalFrameLayout, @NonNull TextView tripTime2TextView,
      @NonNull TextView tripTime3TextView, @NonNull TextView tripTimeTextView) {
    this.rootView = rootView;
    this.firstIgnition = firstIgnition;
    this.header = header;
    this.ignition2ImageView = ignition2ImageView;
    this.ignition3ImageView = ignition3ImageView;
    this.ignitionImageView = ignitionImageView;
    this.secondIgnition = secondIgnition;
    this.sensorName2TextView = sensorName2TextView;
    this.sensorName3TextView = sensorName3TextView;
    this.sensorNameTextView = sensorNameTextView;
    this.thirdIgnition = thirdIgnition;
    this.totalFrameLayout = totalFrameLayout;
    this.tripTime2TextView = tripTime2TextView;
    this.tripTime3TextView = tripTime3TextView;
    this.tripTimeTextView = tripTimeTextView;
  }

  /**
   * Returns the root ConstraintLayout, which is also the header field.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root receives no container layout params and stays detached until the
   * caller adds it.
   */
  @NonNull
  public static ItemEventsTotalIgnitionsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventsTotalIgnitionsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root while still using parent for layout params;
    // with true the inflater would return parent, and bind would be searching the wrong view.
    View root = inflater.inflate(R.layout.item_events_total_ignitions_header, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout inflated from this layout; a recycled view of another
   * layout fails at its first missing id.
   */
  @NonNull
  public static ItemEventsTotalIgnitionsHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // This lookup comes before the root cast, so a missing firstIgnition is reported as a
      // missing view even when the root is the wrong type.
      id = online.iotplatform.iotsolution.R.id.firstIgnition;
      ConstraintLayout firstIgnition = ViewBindings.findChildViewById(rootView, id);
      if (firstIgnition == null) {
        break missingId;
      }

      // The root is not searched for by id, since findChildViewById looks only below it; a
      // non-ConstraintLayout root throws ClassCastException here.
      ConstraintLayout header = (ConstraintLayout) rootView;

      // The ignition image ids and totalFrameLayout come from com.jalberix.bravaro.R, while the row
      // containers and text views come from the other R class.
      id = R.id.ignition2ImageView;
      ImageView ignition2ImageView = ViewBindings.findChildViewById(rootView, id);
      if (ignition2ImageView == null) {
        break missingId;
      }

      id = R.id.ignition3ImageView;
      ImageView ignition3ImageView = ViewBindings.findChildViewById(rootView, id);
      if (ignition3ImageView == null) {
        break missingId;
      }

      id = R.id.ignitionImageView;
      ImageView ignitionImageView = ViewBindings.findChildViewById(rootView, id);
      if (ignitionImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.secondIgnition;
      ConstraintLayout secondIgnition = ViewBindings.findChildViewById(rootView, id);
      if (secondIgnition == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.sensorName2TextView;
      TextView sensorName2TextView = ViewBindings.findChildViewById(rootView, id);
      if (sensorName2TextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.sensorName3TextView;
      TextView sensorName3TextView = ViewBindings.findChildViewById(rootView, id);
      if (sensorName3TextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.sensorNameTextView;
      TextView sensorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (sensorNameTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.thirdIgnition;
      ConstraintLayout thirdIgnition = ViewBindings.findChildViewById(rootView, id);
      if (thirdIgnition == null) {
        break missingId;
      }

      // The total header binding has a field with this name too, but each binding searches only
      // inside its own root, so the two never refer to the same view.
      id = R.id.totalFrameLayout;
      FrameLayout totalFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalFrameLayout == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.tripTime2TextView;
      TextView tripTime2TextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTime2TextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.tripTime3TextView;
      TextView tripTime3TextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTime3TextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.tripTimeTextView;
      TextView tripTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTimeTextView == null) {
        break missingId;
      }

      // The root is cast again for the root field, so rootView and header hold the same instance.
      return new ItemEventsTotalIgnitionsHeaderBinding((ConstraintLayout) rootView, firstIgnition,
          header, ignition2ImageView, ignition3ImageView, ignitionImageView, secondIgnition,
          sensorName2TextView, sensorName3TextView, sensorNameTextView, thirdIgnition,
          totalFrameLayout, tripTime2TextView, tripTime3TextView, tripTimeTextView);
    }
    // Reached only through a break. For example, if every view through thirdIgnition exists but
    // totalFrameLayout does not, id holds totalFrameLayout's value and the message carries its
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
