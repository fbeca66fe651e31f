/*
 * Binds the item_trip layout: a ConstraintLayout root, four text views, two images, a nested
 * RecyclerView and several plain views. Inflation and binding are split so the same bind step
 * serves both a freshly inflated tree and one built elsewhere. Either way, the constructor runs
 * only after all eleven children are found, and a missing child ends in an exception naming its
 * ID.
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

/** View binding of item_trip.xml. */
public final class ItemTripBinding implements ViewBinding {
  /**
   * Same object for every getRoot call; the fields below all come from searching under it.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.view.View aboveDivider;

  @NonNull
  public final android.view.View belowDivider;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView childRecycler;

  @NonNull
  public final android.widget.TextView distanceTextView;

  @NonNull
  public final android.widget.TextView durationTextView;

  @NonNull
  public final android.widget.ImageView expandArrow;

  @NonNull
  public final android.view.View frameChevron;

  @NonNull
  public final android.widget.ImageView iconImageView;

  @NonNull
  public final android.widget.TextView speedTextView;

  @NonNull
  public final android.view.View speedingsBadge;

  @NonNull
  public final android.widget.TextView startTimeTextView;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private ItemTripBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.view.View aboveDivider, @NonNull android.view.View belowDivider, @NonNull androidx.recyclerview.widget.RecyclerView childRecycler, @NonNull android.widget.TextView distanceTextView, @NonNull android.widget.TextView durationTextView, @NonNull android.widget.ImageView expandArrow, @NonNull android.view.View frameChevron, @NonNull android.widget.ImageView iconImageView, @NonNull android.widget.TextView speedTextView, @NonNull android.view.View speedingsBadge, @NonNull android.widget.TextView startTimeTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.childRecycler = childRecycler;
    this.distanceTextView = distanceTextView;
    this.durationTextView = durationTextView;
    this.expandArrow = expandArrow;
    this.frameChevron = frameChevron;
    this.iconImageView = iconImageView;
    this.speedTextView = speedTextView;
    this.speedingsBadge = speedingsBadge;
    this.startTimeTextView = startTimeTextView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes null as the parent, which also means no attachment, so the root's own layout attributes
   * are not turned into layout parameters.
   */
  @NonNull
  public static ItemTripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTripBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, since an attaching inflate
    // returns the parent and bind needs the layout root.
    View root = inflater.inflate(R.layout.item_trip, parent, false);
    // Requires a non-null parent when true; a null parent here fails with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTripBinding bind(@NonNull View rootView) {
    // Left holding the last ID tried, which after a break is the one that was not found.
    int id;
    // Each lookup that returns null jumps past the return at the end of this block to the
    // exception code after it.
    missingId: {
      id = R.id.aboveDivider;
      android.view.View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = R.id.belowDivider;
      android.view.View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = R.id.childRecycler;
      androidx.recyclerview.widget.RecyclerView childRecycler = ViewBindings.findChildViewById(rootView, id);
      if (childRecycler == null) {
        break missingId;
      }

      id = R.id.distanceTextView;
      android.widget.TextView distanceTextView = ViewBindings.findChildViewById(rootView, id);
      if (distanceTextView == null) {
        break missingId;
      }

      id = R.id.durationTextView;
      android.widget.TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = R.id.expandArrow;
      android.widget.ImageView expandArrow = ViewBindings.findChildViewById(rootView, id);
      if (expandArrow == null) {
        break missingId;
      }

      id = R.id.frameChevron;
      android.view.View frameChevron = ViewBindings.findChildViewById(rootView, id);
      if (frameChevron == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      android.widget.ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.speedTextView;
      android.widget.TextView speedTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedTextView == null) {
        break missingId;
      }

      id = R.id.speedingsBadge;
      android.view.View speedingsBadge = ViewBindings.findChildViewById(rootView, id);
      if (speedingsBadge == null) {
        break missingId;
      }

      id = R.id.startTimeTextView;
      android.widget.TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another view class throws
      // ClassCastException after all lookups pass.
      return new ItemTripBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, aboveDivider, belowDivider, childRecycler, distanceTextView, durationTextView, expandArrow, frameChevron, iconImageView, speedTextView, speedingsBadge, startTimeTextView);
    }
    // For example, if the six lookups through expandArrow succeed and frameChevron is absent, id
    // is R.id.frameChevron, and the exception text is the fixed prefix followed by that resource's
    // full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
