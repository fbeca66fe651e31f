/*
 * Inflates the view_unit layout and resolves its child views into typed public final fields, so
 * callers reach each view without repeated lookups. Both inflate overloads end in bind, which
 * searches the inflated tree once per required view, in a fixed order, before the private
 * constructor runs. If any view is absent, bind stops at the first missing one and throws a
 * NullPointerException naming that view's resource. The root is kept as a RelativeLayout and
 * returned by getRoot.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.AddressTextView;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

/**
 * Every view field is set once in the private constructor and cannot be null, because bind refuses
 * to build a binding while any lookup has failed.
 */
public final class ViewUnitBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the same view object that was passed to
   * bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AddressTextView addressTextView;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final TextView dayOfWeekTextView;

  @NonNull
  public final TextView distanceTextView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView driverNamesTextView;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final Flow eventsViewFlow;

  @NonNull
  public final TextView fuelTextView;

  @NonNull
  public final ImageView ignitionImageView;

  @NonNull
  public final TextView lastMessageTimeTextView;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final View noDataForeground;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final TextView promo;

  @NonNull
  public final View space;

  /**
   * The lookup in bind casts to the declared type, so the layout element with this ID must be a
   * Button or a subclass of it, whatever its name suggests.
   */
  @NonNull
  public final Button speedTextView;

  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final ConstraintLayout unitRootView;

  @NonNull
  public final ImageView unitStateIconImageView;

  /**
   * Private so that bind is the only way to create an instance, which guarantees that every
   * argument has already been checked for null.
   */
  private ViewUnitBinding(@NonNull RelativeLayout rootView, @NonNull AddressTextView addressTextView,
      @NonNull Guideline bottomGuideline, @NonNull TextView dayOfWeekTextView,
      @NonNull TextView distanceTextView, @NonNull View divider,
      @NonNull TextView driverNamesTextView, @NonNull TextView durationTextView,
      @NonNull Flow eventsViewFlow, @NonNull TextView fuelTextView,
      @NonNull ImageView ignitionImageView, @NonNull TextView lastMessageTimeTextView,
      @NonNull ImageButton moreButton, @NonNull TextView nameTextView,
      @NonNull View noDataForeground, @NonNull TextView noDataTextView, @NonNull TextView promo,
      @NonNull View space, @NonNull Button speedTextView, @NonNull IconImageView unitIconImageView,
      @NonNull ConstraintLayout unitRootView, @NonNull ImageView unitStateIconImageView) {
    this.rootView = rootView;
    this.addressTextView = addressTextView;
    this.bottomGuideline = bottomGuideline;
    this.dayOfWeekTextView = dayOfWeekTextView;
    this.distanceTextView = distanceTextView;
    this.divider = divider;
    this.driverNamesTextView = driverNamesTextView;
    this.durationTextView = durationTextView;
    this.eventsViewFlow = eventsViewFlow;
    this.fuelTextView = fuelTextView;
    this.ignitionImageView = ignitionImageView;
    this.lastMessageTimeTextView = lastMessageTimeTextView;
    this.moreButton = moreButton;
    this.nameTextView = nameTextView;
    this.noDataForeground = noDataForeground;
    this.noDataTextView = noDataTextView;
    this.promo = promo;
    this.space = space;
    this.speedTextView = speedTextView;
    this.unitIconImageView = unitIconImageView;
    this.unitRootView = unitRootView;
    this.unitStateIconImageView = unitStateIconImageView;
  }

  /**
   * The RelativeLayout type comes from the cast in bind, so callers can use layout-specific
   * methods on the root without casting again.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the caller must attach the returned root itself.
   */
  @NonNull
  public static ViewUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is still given to the inflater while attachToParent is false, so the root can get
   * layout params suited to that parent type before any attach happens.
   */
  @NonNull
  public static ViewUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_unit, parent, false);
    // When attachToParent is true, parent must be non-null despite the @Nullable mark, or addView
    // is called on null; the view is added here, after inflation, rather than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first missing view in declaration order, so when several views are absent, only
   * the first one is reported.
   */
  @NonNull
  public static ViewUnitBinding bind(@NonNull View rootView) {
    // Holds the resource ID of the lookup in progress and is updated before each search, so after
    // a break it names exactly the view that was not found.
    int id;
    // A break from anywhere in this block skips the return and goes to the error report; the only
    // normal exit is the return after all 21 lookups succeed.
    missingId: {
      // Some IDs come from another package's R class; each lookup records and searches the same
      // constant, so the error message always matches the failed search.
      id = online.iotplatform.iotsolution.R.id.addressTextView;
      // findChildViewById searches only the children of rootView, not rootView itself, and returns
      // null if rootView is not a ViewGroup, so every lookup then fails on this first ID.
      AddressTextView addressTextView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.addressTextView);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.bottomGuideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, R.id.bottomGuideline);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.dayOfWeekTextView;
      TextView dayOfWeekTextView = ViewBindings.findChildViewById(rootView, R.id.dayOfWeekTextView);
      if (dayOfWeekTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.distanceTextView;
      TextView distanceTextView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.distanceTextView);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.driverNamesTextView;
      TextView driverNamesTextView = ViewBindings.findChildViewById(rootView, R.id.driverNamesTextView);
      if (driverNamesTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.durationTextView);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.eventsViewFlow;
      Flow eventsViewFlow = ViewBindings.findChildViewById(rootView, R.id.eventsViewFlow);
      if (eventsViewFlow == null) {
        break missingId;
      }

      id = R.id.fuelTextView;
      TextView fuelTextView = ViewBindings.findChildViewById(rootView, R.id.fuelTextView);
      if (fuelTextView == null) {
        break missingId;
      }

      id = R.id.ignitionImageView;
      ImageView ignitionImageView = ViewBindings.findChildViewById(rootView, R.id.ignitionImageView);
      if (ignitionImageView == null) {
        break missingId;
      }

      id = R.id.lastMessageTimeTextView;
      TextView lastMessageTimeTextView = ViewBindings.findChildViewById(rootView, R.id.lastMessageTimeTextView);
      if (lastMessageTimeTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.moreButton);
      if (moreButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.nameTextView;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.nameTextView);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.noDataForeground;
      View noDataForeground = ViewBindings.findChildViewById(rootView, R.id.noDataForeground);
      if (noDataForeground == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.noDataTextView);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.promo;
      TextView promo = ViewBindings.findChildViewById(rootView, R.id.promo);
      if (promo == null) {
        break missingId;
      }

      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, R.id.space);
      if (space == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.speedTextView;
      Button speedTextView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.speedTextView);
      if (speedTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.unitIconImageView);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitRootView;
      ConstraintLayout unitRootView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.unitRootView);
      if (unitRootView == null) {
        break missingId;
      }

      id = R.id.unitStateIconImageView;
      ImageView unitStateIconImageView = ViewBindings.findChildViewById(rootView, R.id.unitStateIconImageView);
      if (unitStateIconImageView == null) {
        break missingId;
      }

      // Reached only when all 21 lookups returned non-null; if rootView is not a RelativeLayout,
      // this cast throws ClassCastException rather than the missing-view error.
      return new ViewUnitBinding((RelativeLayout) rootView, addressTextView, bottomGuideline,
          dayOfWeekTextView, distanceTextView, divider, driverNamesTextView, durationTextView,
          eventsViewFlow, fuelTextView, ignitionImageView, lastMessageTimeTextView, moreButton,
          nameTextView, noDataForeground, noDataTextView, promo, space, speedTextView,
          unitIconImageView, unitRootView, unitStateIconImageView);
    }
    // Converts the numeric ID into its full resource name; for example, a failure at the divider
    // lookup leaves id set to R.id.divider, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown with the descriptive name rather than returning a binding
    // that holds a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
