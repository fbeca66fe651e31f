/*
 * Binds the item_dashboard_unit layout, exposing its ConstraintLayout root, a divider, a more
 * button, a title and a unit icon. inflate builds the tree and calls bind. bind resolves the four
 * children in order and returns a binding only when all are present, otherwise throwing
 * NullPointerException with the missing view's resource name. The root is also published as
 * layout, which refers to the same object as getRoot.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class ItemDashboardUnitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * Same object as rootView, set by casting the root rather than by a child lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final IconImageView unitIconImageView;

  private ItemDashboardUnitBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout layout, @NonNull ImageButton moreButton,
      @NonNull TextView titleTextView, @NonNull IconImageView unitIconImageView) {
    this.rootView = rootView;
    this.divider = divider;
    this.layout = layout;
    this.moreButton = moreButton;
    this.titleTextView = titleTextView;
    this.unitIconImageView = unitIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; the view is added to parent below and only when
    // attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.item_dashboard_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardUnitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // divider is the one id taken from this app's R; the remaining ids come from
      // online.iotplatform.iotsolution.R.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Runs after the divider lookup, so a missing divider is reported before a
      // non-ConstraintLayout root throws ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      // If moreButton is absent, id holds its id at the break, and titleTextView and
      // unitIconImageView are never searched.
      id = online.iotplatform.iotsolution.R.id.moreButton;
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      return new ItemDashboardUnitBinding((ConstraintLayout) rootView, divider, layout, moreButton,
          titleTextView, unitIconImageView);
    }
    // getResourceName expands the failing id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
