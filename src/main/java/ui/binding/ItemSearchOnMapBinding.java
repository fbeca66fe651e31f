/*
 * Binds the item_search_on_map row layout, a ConstraintLayout with a divider, a unit icon and a
 * unit name, to typed fields. inflate builds the row and hands it to bind. bind returns a binding
 * when all three children are found, and otherwise throws a NullPointerException naming the first
 * one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalberix.bravaro.presentation.support.views.IconImageView;

import views.ViewFinder;

import online.iotplatform.iotsolution.R;

public final class ItemSearchOnMapBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitNameTextView;

  private ItemSearchOnMapBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final View divider, @NonNull final IconImageView unitIconImageView,
      @NonNull final TextView unitNameTextView) {
    this.rootView = rootView;
    this.divider = divider;
    this.unitIconImageView = unitIconImageView;
    this.unitNameTextView = unitNameTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchOnMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the row as the returned view; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_search_on_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchOnMapBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each break leaves id on the view that was not found, so only the first missing one is
    // reported.
    missingId: {
      id = R.id.divider;
      // Typed as View with no cast, so any view with this ID is accepted.
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      IconImageView unitIconImageView = (IconImageView) ViewFinder.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = R.id.unitNameTextView;
      TextView unitNameTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so missing children are reported before a
      // root of the wrong type.
      return new ItemSearchOnMapBinding((ConstraintLayout) rootView, divider, unitIconImageView,
          unitNameTextView);
    }
    // id names the failed lookup, and getResourceName makes it readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
