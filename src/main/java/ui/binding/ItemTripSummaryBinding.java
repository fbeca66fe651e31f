/*
 * Gives typed access to the item_trip_summary layout: its ConstraintLayout root and nine children,
 * six of them TextViews and three plain Views. bind is the only path to an instance. It checks the
 * child IDs in order and either builds the object with all of them or throws on the first absent
 * one. The inflate overloads only produce the tree that bind receives.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import online.iotplatform.iotsolution.R;

/** View binding of item_trip_summary.xml. */
public final class ItemTripSummaryBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.view.View aboveDivider;

  @NonNull
  public final android.widget.TextView absoluteFuelTextView;

  @NonNull
  public final android.widget.TextView averageFuelTextView;

  @NonNull
  public final android.view.View belowDivider;

  @NonNull
  public final android.widget.TextView distanceTextView;

  @NonNull
  public final android.widget.TextView noDataTextView;

  @NonNull
  public final android.widget.TextView parkingTimeTextView;

  @NonNull
  public final android.view.View totalFuelConsumptionView;

  @NonNull
  public final android.widget.TextView tripTimeTextView;

  /**
   * Assigns without checks; bind guarantees none of the nine views is null before calling it.
   */
  private ItemTripSummaryBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.view.View aboveDivider, @NonNull android.widget.TextView absoluteFuelTextView, @NonNull android.widget.TextView averageFuelTextView, @NonNull android.view.View belowDivider, @NonNull android.widget.TextView distanceTextView, @NonNull android.widget.TextView noDataTextView, @NonNull android.widget.TextView parkingTimeTextView, @NonNull android.view.View totalFuelConsumptionView, @NonNull android.widget.TextView tripTimeTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.absoluteFuelTextView = absoluteFuelTextView;
    this.averageFuelTextView = averageFuelTextView;
    this.belowDivider = belowDivider;
    this.distanceTextView = distanceTextView;
    this.noDataTextView = noDataTextView;
    this.parkingTimeTextView = parkingTimeTextView;
    this.totalFuelConsumptionView = totalFuelConsumptionView;
    this.tripTimeTextView = tripTimeTextView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attachment.
   */
  @NonNull
  public static ItemTripSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripSummaryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached is what lets bind receive the layout root, since an attaching inflate
    // returns the parent instead; when attachToParent is true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.item_trip_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also wrap a tree inflated elsewhere, as long as its root is a ConstraintLayout holding all
   * nine IDs.
   */
  @NonNull
  public static ItemTripSummaryBinding bind(@NonNull View rootView) {
    // Survives the break from the labeled block, carrying the ID whose lookup returned null.
    int id;
    missingId: {
      id = R.id.aboveDivider;
      android.view.View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = R.id.absoluteFuelTextView;
      android.widget.TextView absoluteFuelTextView = ViewBindings.findChildViewById(rootView, id);
      if (absoluteFuelTextView == null) {
        break missingId;
      }

      id = R.id.averageFuelTextView;
      android.widget.TextView averageFuelTextView = ViewBindings.findChildViewById(rootView, id);
      if (averageFuelTextView == null) {
        break missingId;
      }

      id = R.id.belowDivider;
      android.view.View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      android.widget.TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      android.widget.TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.parkingTimeTextView;
      android.widget.TextView parkingTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (parkingTimeTextView == null) {
        break missingId;
      }

      id = R.id.totalFuelConsumptionView;
      android.view.View totalFuelConsumptionView = ViewBindings.findChildViewById(rootView, id);
      if (totalFuelConsumptionView == null) {
        break missingId;
      }

      id = R.id.tripTimeTextView;
      android.widget.TextView tripTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (tripTimeTextView == null) {
        break missingId;
      }

      // Runs only after all nine lookups succeed; the cast throws ClassCastException for a root of
      // another class.
      return new ItemTripSummaryBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, aboveDivider, absoluteFuelTextView, averageFuelTextView, belowDivider, distanceTextView, noDataTextView, parkingTimeTextView, totalFuelConsumptionView, tripTimeTextView);
    }
    // For example, with aboveDivider, absoluteFuelTextView and averageFuelTextView found but
    // belowDivider absent, id is R.id.belowDivider, and getResourceName supplies the name used in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
