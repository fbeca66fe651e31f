/*
 * Binds the item_fuel_consumption_event_history layout to typed fields, so callers reach its views
 * without repeated lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind finds each required child once and passes them all to the private constructor; it can also
 * be called on a view inflated elsewhere. The object holds only final references, so each field
 * points at the same view for the object's whole life. If any required child is absent, bind
 * throws rather than returning a partly filled binding.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemFuelConsumptionEventHistoryBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind casts the root to ConstraintLayout, so
   * the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aboveDivider;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final TextView consumptionPerDistanceTextView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView eventIconImageView;

  /**
   * Same object as rootView: bind takes the root itself instead of searching for a child, so both
   * fields refer to one view.
   */
  @NonNull
  public final ConstraintLayout eventLayout;

  @NonNull
  public final TextView fuelConsumptionValueTextView;

  @NonNull
  public final Guideline guideline4;

  /**
   * Private, so instances come only from bind, after every view reference has been checked to be
   * non-null.
   */
  private ItemFuelConsumptionEventHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aboveDivider, @NonNull View belowDivider,
      @NonNull TextView consumptionPerDistanceTextView, @NonNull View divider,
      @NonNull ImageView eventIconImageView, @NonNull ConstraintLayout eventLayout,
      @NonNull TextView fuelConsumptionValueTextView, @NonNull Guideline guideline4) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.consumptionPerDistanceTextView = consumptionPerDistanceTextView;
    this.divider = divider;
    this.eventIconImageView = eventIconImageView;
    this.eventLayout = eventLayout;
    this.fuelConsumptionValueTextView = fuelConsumptionValueTextView;
    this.guideline4 = guideline4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFuelConsumptionEventHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no parent-based layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFuelConsumptionEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches by hand below, so the view returned is the
    // item root and not the parent. Passing parent still lets the inflater build layout params
    // that suit that parent.
    View root = inflater.inflate(R.layout.item_fuel_consumption_event_history, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, and parent must then be non-null because addView
      // is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFuelConsumptionEventHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // Example: if above_divider is found but below_divider is not, id holds the below_divider id
      // when the break runs. The message then names below_divider, and the later lookups never
      // run.
      id = online.iotplatform.iotsolution.R.id.above_divider;
      View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.below_divider;
      View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.consumptionPerDistanceTextView;
      // findChildViewById is generic, so this assignment casts the result. A view with this id
      // that is not a TextView throws ClassCastException here instead of returning null.
      TextView consumptionPerDistanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (consumptionPerDistanceTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.eventIconImageView;
      ImageView eventIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventIconImageView == null) {
        break missingId;
      }

      // No lookup here: the root is the event layout. A root that is not a ConstraintLayout fails
      // this cast with ClassCastException.
      ConstraintLayout eventLayout = (ConstraintLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.fuelConsumptionValueTextView;
      TextView fuelConsumptionValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (fuelConsumptionValueTextView == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      return new ItemFuelConsumptionEventHistoryBinding((ConstraintLayout) rootView, aboveDivider,
          belowDivider, consumptionPerDistanceTextView, divider, eventIconImageView, eventLayout,
          fuelConsumptionValueTextView, guideline4);
    }
    // Turns the numeric id saved before the break into its full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
