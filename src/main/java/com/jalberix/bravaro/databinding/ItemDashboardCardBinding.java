/*
 * Binds the item_dashboard_card layout: a ConstraintLayout root with two icons, a title, a units
 * count, two key icon images and two plain views. Callers either inflate the layout through one of
 * the inflate overloads or pass an existing root to bind. bind resolves all seven children and
 * throws if any of them is absent. The fields are final and set once by the private constructor,
 * so a binding always reflects the tree it was built from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemDashboardCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cardIcon;

  @NonNull
  public final TextView cardTitle;

  /**
   * Typed as plain View, so bind checks only that some view with this id exists; any view class in
   * the layout satisfies it.
   */
  @NonNull
  public final View cardTitleStub;

  @NonNull
  public final ImageView keyIcon;

  @NonNull
  public final ImageView keyIconWhiteCircle;

  @NonNull
  public final TextView unitsCount;

  /**
   * Also a plain View and checked only for presence, like cardTitleStub.
   */
  @NonNull
  public final View unitsCountStub;

  private ItemDashboardCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cardIcon, @NonNull TextView cardTitle, @NonNull View cardTitleStub,
      @NonNull ImageView keyIcon, @NonNull ImageView keyIconWhiteCircle,
      @NonNull TextView unitsCount, @NonNull View unitsCountStub) {
    this.rootView = rootView;
    this.cardIcon = cardIcon;
    this.cardTitle = cardTitle;
    this.cardTitleStub = cardTitleStub;
    this.keyIcon = keyIcon;
    this.keyIconWhiteCircle = keyIconWhiteCircle;
    this.unitsCount = unitsCount;
    this.unitsCountStub = unitsCountStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDashboardCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDashboardCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent still lets the inflater compute layout params, but the
    // view is not added. With true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.item_dashboard_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDashboardCardBinding bind(@NonNull View rootView) {
    int id;
    // Seven sequential checks share one exit. For example, if cardIcon, cardTitle, cardTitleStub
    // and keyIcon resolve but keyIconWhiteCircle does not, the break happens with
    // keyIconWhiteCircle's id in id, and unitsCount and unitsCountStub are never searched.
    missingId: {
      // Every child id here comes from online.iotplatform.iotsolution.R, although the layout
      // itself is this app's R.layout.item_dashboard_card, so both must agree on these ids.
      id = online.iotplatform.iotsolution.R.id.cardIcon;
      ImageView cardIcon = ViewBindings.findChildViewById(rootView, id);
      if (cardIcon == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.cardTitle;
      TextView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.cardTitleStub;
      View cardTitleStub = ViewBindings.findChildViewById(rootView, id);
      if (cardTitleStub == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.keyIcon;
      ImageView keyIcon = ViewBindings.findChildViewById(rootView, id);
      if (keyIcon == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.keyIconWhiteCircle;
      ImageView keyIconWhiteCircle = ViewBindings.findChildViewById(rootView, id);
      if (keyIconWhiteCircle == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitsCount;
      TextView unitsCount = ViewBindings.findChildViewById(rootView, id);
      if (unitsCount == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitsCountStub;
      View unitsCountStub = ViewBindings.findChildViewById(rootView, id);
      if (unitsCountStub == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's root is
      // another type.
      return new ItemDashboardCardBinding((ConstraintLayout) rootView, cardIcon, cardTitle,
          cardTitleStub, keyIcon, keyIconWhiteCircle, unitsCount, unitsCountStub);
    }
    // The message carries the full resource name of the id left in id when the block was exited.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
