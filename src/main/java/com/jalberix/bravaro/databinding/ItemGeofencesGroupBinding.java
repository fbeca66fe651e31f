/*
 * Binds the item_geofences_group layout to typed fields for a row that shows a date, an amount, an
 * arrow and a menu button. inflate creates the view tree and bind resolves it. bind runs seven
 * lookups in a fixed order and takes the root itself as the layout field. It either returns a
 * binding with every field non-null or throws a NullPointerException naming the first id it could
 * not find.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class ItemGeofencesGroupBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view as the layout field, and bind requires it to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView invisibleImageView;

  /**
   * Holds the root view cast to ConstraintLayout, not a child, so changing this view's properties
   * changes the whole item.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageButton moreButton;

  /**
   * The view under this id must be an IconImageView. Any other type makes bind throw
   * ClassCastException at the assignment, not the missing-view error.
   */
  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitsAmountTextView;

  /**
   * Private, so callers must go through inflate or bind, which check every view before calling it.
   */
  private ItemGeofencesGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrowImageView, @NonNull TextView dateTextView, @NonNull View divider,
      @NonNull ImageView invisibleImageView, @NonNull ConstraintLayout layout,
      @NonNull ImageButton moreButton, @NonNull IconImageView unitIconImageView,
      @NonNull TextView unitsAmountTextView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.dateTextView = dateTextView;
    this.divider = divider;
    this.invisibleImageView = invisibleImageView;
    this.layout = layout;
    this.moreButton = moreButton;
    this.unitIconImageView = unitIconImageView;
    this.unitsAmountTextView = unitsAmountTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGeofencesGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGeofencesGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, even when attachToParent is true, so the returned value is the
    // item root. The manual addView below then does the attaching.
    View root = inflater.inflate(R.layout.item_geofences_group, parent, false);
    if (attachToParent) {
      // parent is marked nullable, but this call needs it to be non-null whenever attachToParent
      // is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGeofencesGroupBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // Example: a layout that lacks only unitsAmountTextView passes the first six checks. id then
    // holds the unitsAmountTextView id at the break, and that is the name in the message.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.invisibleImageView;
      ImageView invisibleImageView = ViewBindings.findChildViewById(rootView, id);
      if (invisibleImageView == null) {
        break missingId;
      }

      // Taken from the root instead of searched for. A root of another type throws
      // ClassCastException here rather than the missing-view error.
      ConstraintLayout layout3 = (ConstraintLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitsAmountTextView;
      TextView unitsAmountTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitsAmountTextView == null) {
        break missingId;
      }

      return new ItemGeofencesGroupBinding((ConstraintLayout) rootView, arrowImageView, dateTextView,
          divider, invisibleImageView, layout3, moreButton, unitIconImageView, unitsAmountTextView);
    }
    // Resolves the id saved before the break into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
