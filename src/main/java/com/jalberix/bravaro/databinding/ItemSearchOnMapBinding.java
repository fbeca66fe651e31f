/*
 * Binds the search-on-map item layout, a ConstraintLayout root holding a divider, a unit icon and
 * a unit name, to typed fields. inflate creates the layout and hands its root to bind. bind looks
 * up the three children in order, and the first one not found stops binding with an exception
 * carrying its resource name.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class ItemSearchOnMapBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitNameTextView;

  private ItemSearchOnMapBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull IconImageView unitIconImageView, @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.divider = divider;
    this.unitIconImageView = unitIconImageView;
    this.unitNameTextView = unitNameTextView;
  }

  /**
   * Returns the root passed to bind, which bind cast to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchOnMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach is always false in the inflater call so the item root comes back, not the parent.
   * Attaching happens afterward, and true with a null parent throws NullPointerException.
   */
  @NonNull
  public static ItemSearchOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_on_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchOnMapBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that, after a break, the message can name the missing
    // view.
    int id;
    missingId: {
      // divider uses com.jalberix.bravaro.R, while the icon and name use
      // online.iotplatform.iotsolution.R.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitIconImageView;
      // A view of the wrong class under this id throws ClassCastException here rather than
      // reaching the missing-id message.
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitNameTextView;
      TextView unitNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      return new ItemSearchOnMapBinding((ConstraintLayout) rootView, divider, unitIconImageView,
          unitNameTextView);
    }
    // Example: with the unit name missing, the divider and icon are found, id holds the
    // unitNameTextView id, and the message reads "Missing required view with ID:
    // <package>:id/unitNameTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
