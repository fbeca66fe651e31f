/*
 * Holds the nine required views of the item_event layout as public final fields, so a list row can
 * be filled in without repeated lookups. Rows are created through the inflate overloads, which
 * always pass the new root to bind, or an existing tree is wrapped by calling bind directly. bind
 * looks up the IDs in alphabetical order, from aboveDivider to volumeTextView. It builds the
 * binding only when all of them are found, and otherwise throws a NullPointerException naming the
 * first one missing.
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

/** View binding of item_event.xml. */
public final class ItemEventBinding implements ViewBinding {
  /**
   * Kept private. Callers get it from getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * aboveDivider and belowDivider are bound as plain View, so only View methods are available on
   * them without a cast.
   */
  @NonNull
  public final android.view.View aboveDivider;

  /**
   * Uses the app's AddressTextView class, so the layout must declare that type under this ID for
   * the field to hold it.
   */
  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.AddressTextView addressTextView;

  @NonNull
  public final android.view.View belowDivider;

  @NonNull
  public final android.widget.TextView durationTextView;

  /**
   * A plain ImageView here, whereas GeoFenceListBinding binds the same ID name to its own custom
   * image view type. Each binding follows the type declared in its own layout.
   */
  @NonNull
  public final android.widget.ImageView iconImageView;

  @NonNull
  public final android.widget.TextView ignitionTextView;

  @NonNull
  public final android.widget.TextView sensorNameTextView;

  @NonNull
  public final android.widget.TextView startTimeTextView;

  @NonNull
  public final android.widget.TextView volumeTextView;

  /**
   * Private, so every instance passes through bind's null checks first.
   */
  private ItemEventBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.view.View aboveDivider, @NonNull com.jalberix.bravaro.presentation.support.views.AddressTextView addressTextView, @NonNull android.view.View belowDivider, @NonNull android.widget.TextView durationTextView, @NonNull android.widget.ImageView iconImageView, @NonNull android.widget.TextView ignitionTextView, @NonNull android.widget.TextView sensorNameTextView, @NonNull android.widget.TextView startTimeTextView, @NonNull android.widget.TextView volumeTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.addressTextView = addressTextView;
    this.belowDivider = belowDivider;
    this.durationTextView = durationTextView;
    this.iconImageView = iconImageView;
    this.ignitionTextView = ignitionTextView;
    this.sensorNameTextView = sensorNameTextView;
    this.startTimeTextView = startTimeTextView;
    this.volumeTextView = volumeTextView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the inflated row is not attached and has no container-specific
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the row root, which bind requires. An
    // optional attach follows as a separate step.
    View root = inflater.inflate(R.layout.item_event, parent, false);
    // Callers that pass true must also pass a parent, because addView is called on it unguarded.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEventBinding bind(@NonNull View rootView) {
    int id;
    // If addressTextView is missing, id is left at that ID and the remaining seven lookups are
    // skipped.
    missingId: {
      id = R.id.aboveDivider;
      android.view.View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = R.id.addressTextView;
      com.jalberix.bravaro.presentation.support.views.AddressTextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = R.id.belowDivider;
      android.view.View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      android.widget.TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      android.widget.ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.ignitionTextView;
      android.widget.TextView ignitionTextView = ViewBindings.findChildViewById(rootView, id);
      if (ignitionTextView == null) {
        break missingId;
      }

      id = R.id.sensorNameTextView;
      android.widget.TextView sensorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (sensorNameTextView == null) {
        break missingId;
      }

      id = R.id.startTimeTextView;
      android.widget.TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = R.id.volumeTextView;
      android.widget.TextView volumeTextView = ViewBindings.findChildViewById(rootView, id);
      if (volumeTextView == null) {
        break missingId;
      }

      // The root view is cast to ConstraintLayout here. Any other root type throws
      // ClassCastException after all nine lookups have succeeded.
      return new ItemEventBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, aboveDivider, addressTextView, belowDivider, durationTextView, iconImageView, ignitionTextView, sensorNameTextView, startTimeTextView, volumeTextView);
    }
    // id is the one whose lookup returned null, so a missing volumeTextView is reported as
    // "<package>:id/volumeTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
