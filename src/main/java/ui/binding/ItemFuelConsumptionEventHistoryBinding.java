/*
 * Binds one fuel consumption history item: three plain divider views, an icon, two text views and
 * a guideline, plus the root ConstraintLayout exposed a second time as layout. inflate creates the
 * row and delegates to bind. bind fails on the first id that does not resolve and otherwise hands
 * every view to the private constructor.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import views.ViewFinder;

import online.iotplatform.iotsolution.R;

public final class ItemFuelConsumptionEventHistoryBinding {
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

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView fuelConsumptionValueTextView;

  @NonNull
  public final Guideline guideline;

  /**
   * rootView and layout receive the same object from bind, so getRoot and the layout field refer
   * to one view.
   */
  private ItemFuelConsumptionEventHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aboveDivider, @NonNull View belowDivider,
      @NonNull TextView consumptionPerDistanceTextView, @NonNull View divider,
      @NonNull ImageView eventIconImageView, @NonNull ConstraintLayout layout,
      @NonNull TextView fuelConsumptionValueTextView, @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.consumptionPerDistanceTextView = consumptionPerDistanceTextView;
    this.divider = divider;
    this.eventIconImageView = eventIconImageView;
    this.layout = layout;
    this.fuelConsumptionValueTextView = fuelConsumptionValueTextView;
    this.guideline = guideline;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFuelConsumptionEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; with attachToParent true it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.item_fuel_consumption_event_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFuelConsumptionEventHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.above_divider;
      // The dividers are taken as plain View with no cast, so any view class under these ids is
      // accepted.
      View aboveDivider = ViewFinder.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = R.id.below_divider;
      View belowDivider = ViewFinder.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = R.id.consumptionPerDistanceTextView;
      TextView consumptionPerDistanceTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (consumptionPerDistanceTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.eventIconImageView;
      ImageView eventIconImageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (eventIconImageView == null) {
        break missingId;
      }

      // This is the root itself, not a child lookup, so it cannot be missing and id is left
      // unchanged. A root that is not a ConstraintLayout fails this cast with ClassCastException
      // before the two remaining lookups run.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.fuelConsumptionValueTextView;
      TextView fuelConsumptionValueTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (fuelConsumptionValueTextView == null) {
        break missingId;
      }

      // The id R.id.guideline4 fills the field named guideline; renaming either side must keep
      // this pairing.
      id = R.id.guideline4;
      Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      return new ItemFuelConsumptionEventHistoryBinding((ConstraintLayout) rootView, aboveDivider,
          belowDivider, consumptionPerDistanceTextView, divider, eventIconImageView, layout,
          fuelConsumptionValueTextView, guideline);
    }
    // id holds the last lookup tried; for example, a missing fuelConsumptionValueTextView yields
    // that resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
