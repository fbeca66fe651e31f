/*
 * Binds the events total header layout, whose root is a LinearLayout, to typed references for its
 * dividers, guidelines, summary text and image views, and its no-data views. inflate builds the
 * layout and passes its root to bind. bind runs twenty-one id lookups in a fixed order, stops at
 * the first one that returns null, and throws a NullPointerException naming that id. The private
 * constructor runs only when every lookup succeeds. Unlike the item bindings, no public field
 * points at the root; only getRoot returns it.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemEventsTotalHeaderBinding implements ViewBinding {
  /**
   * The layout root. It is reachable only through getRoot, since every public field refers to a
   * view found below it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View aboveDivider;

  @NonNull
  public final TextView absoluteFuelConsumptionView;

  @NonNull
  public final TextView averageFuelConsumptionView;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final Guideline guideline4;

  /**
   * Found by lookup below the root, not taken from the root by cast, so a layout whose root
   * carries this id still fails the search.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView noData;

  @NonNull
  public final ImageView noDataIconImageView;

  /**
   * Declared as ConstraintLayout, so the view carrying this id must be one; the typed lookup in
   * bind assigns the result to this type and throws ClassCastException on a mismatch.
   */
  @NonNull
  public final ConstraintLayout noDataTextView;

  @NonNull
  public final ImageView parkingTimeImageView;

  @NonNull
  public final TextView parkingTimeTextView;

  @NonNull
  public final ImageView totalDistImageView;

  @NonNull
  public final TextView totalDistTextView;

  @NonNull
  public final FrameLayout totalFrameLayout;

  /**
   * Typed as RelativeLayout, unlike the two fuel TextViews above, so the layout must declare a
   * RelativeLayout under this id.
   */
  @NonNull
  public final RelativeLayout totalFuelConsumptionView;

  @NonNull
  public final ImageView tripImageView;

  @NonNull
  public final TextView tripTimeTextView;

  /**
   * Called only from bind, once all twenty-one views are found, so none of the fields is ever
   * null.
   */
  private ItemEventsTotalHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull View aboveDivider, @NonNull TextView absoluteFuelConsumptionView,
      @NonNull TextView averageFuelConsumptionView, @NonNull View belowDivider,
      @NonNull TextView dateText, @NonNull View divider, @NonNull Guideline guideline,
      @NonNull Guideline guideline2, @NonNull Guideline guideline4,
      @NonNull ConstraintLayout header, @NonNull TextView noData,
      @NonNull ImageView noDataIconImageView, @NonNull ConstraintLayout noDataTextView,
      @NonNull ImageView parkingTimeImageView, @NonNull TextView parkingTimeTextView,
      @NonNull ImageView totalDistImageView, @NonNull TextView totalDistTextView,
      @NonNull FrameLayout totalFrameLayout, @NonNull RelativeLayout totalFuelConsumptionView,
      @NonNull ImageView tripImageView, @NonNull TextView tripTimeTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.absoluteFuelConsumptionView = absoluteFuelConsumptionView;
    this.averageFuelConsumptionView = averageFuelConsumptionView;
    this.belowDivider = belowDivider;
    this.dateText = dateText;
    this.divider = divider;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.guideline4 = guideline4;
    this.header = header;
    this.noData = noData;
    this.noDataIconImageView = noDataIconImageView;
    this.noDataTextView = noDataTextView;
    this.parkingTimeImageView = parkingTimeImageView;
    this.parkingTimeTextView = parkingTimeTextView;
    this.totalDistImageView = totalDistImageView;
    this.totalDistTextView = totalDistTextView;
    this.totalFrameLayout = totalFrameLayout;
    this.totalFuelConsumptionView = totalFuelConsumptionView;
    this.tripImageView = tripImageView;
    this.tripTimeTextView = tripTimeTextView;
  }

  /**
   * Returns the LinearLayout root that the caller adds to a list or container.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and its XML
   * layout attributes are not applied until it is attached.
   */
  @NonNull
  public static ItemEventsTotalHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventsTotalHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root while still letting the inflater
    // build layout params from parent; attaching is done below so bind receives the header root,
    // not parent.
    View root = inflater.inflate(R.layout.item_events_total_header, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout inflated from this layout, and it must contain all twenty-one
   * views looked up below; bind never matches the root itself.
   */
  @NonNull
  public static ItemEventsTotalHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // These ids use camelCase names such as aboveDivider and belowDivider, while the history
      // item uses above_divider and below_divider, so code copied between bindings must keep each
      // layout's own id names.
      id = online.iotplatform.iotsolution.R.id.aboveDivider;
      View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.absoluteFuelConsumptionView;
      TextView absoluteFuelConsumptionView = ViewBindings.findChildViewById(rootView, id);
      if (absoluteFuelConsumptionView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.averageFuelConsumptionView;
      TextView averageFuelConsumptionView = ViewBindings.findChildViewById(rootView, id);
      if (averageFuelConsumptionView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.belowDivider;
      View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // divider, the guidelines and the image views resolve through com.jalberix.bravaro.R, while the
      // text views mostly resolve through the other R class. Keep each id with its own class.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      // Unlike the item bindings, header is a child looked up by id, so the root's own id has no
      // effect here.
      id = online.iotplatform.iotsolution.R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.noData;
      TextView noData = ViewBindings.findChildViewById(rootView, id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.noDataIconImageView;
      ImageView noDataIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (noDataIconImageView == null) {
        break missingId;
      }

      // A view found under this id that is not a ConstraintLayout makes this assignment throw
      // ClassCastException, not the missing-view exception.
      id = online.iotplatform.iotsolution.R.id.noDataTextView;
      ConstraintLayout noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.parkingTimeImageView;
      ImageView parkingTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (parkingTimeImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.parkingTimeTextView;
      TextView parkingTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (parkingTimeTextView == null) {
        break missingId;
      }

      id = R.id.totalDistImageView;
      ImageView totalDistImageView = ViewBindings.findChildViewById(rootView, id);
      if (totalDistImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.totalDistTextView;
      TextView totalDistTextView = ViewBindings.findChildViewById(rootView, id);
      if (totalDistTextView == null) {
        break missingId;
      }

      id = R.id.totalFrameLayout;
      FrameLayout totalFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (totalFrameLayout == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.totalFuelConsumptionView;
      RelativeLayout totalFuelConsumptionView = ViewBindings.findChildViewById(rootView, id);
      if (totalFuelConsumptionView == null) {
        break missingId;
      }

      id = R.id.tripImageView;
      ImageView tripImageView = ViewBindings.findChildViewById(rootView, id);
      if (tripImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.tripTimeTextView;
      TextView tripTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTimeTextView == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all lookups succeed, so a root of the wrong type
      // surfaces as ClassCastException only when every id was found.
      return new ItemEventsTotalHeaderBinding((LinearLayout) rootView, aboveDivider,
          absoluteFuelConsumptionView, averageFuelConsumptionView, belowDivider, dateText, divider,
          guideline, guideline2, guideline4, header, noData, noDataIconImageView, noDataTextView,
          parkingTimeImageView, parkingTimeTextView, totalDistImageView, totalDistTextView,
          totalFrameLayout, totalFuelConsumptionView, tripImageView, tripTimeTextView);
    }
    // Reached only through a break. For example, if aboveDivider through header exist but noData
    // does not, id is left at noData's value and getResourceName returns its full
    // package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
