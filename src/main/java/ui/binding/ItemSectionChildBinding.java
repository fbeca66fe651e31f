/*
 * Holds the views of the item_section_child layout, a root ConstraintLayout with a divider and two
 * text views, so they can be reused without repeated searches. inflate builds the layout and calls
 * bind. bind finds the three children, reuses the root as container, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import online.iotplatform.iotsolution.R;

public final class ItemSectionChildBinding {
  private final ConstraintLayout rootView;

  public final View divider;

  public final ConstraintLayout container;

  public final TextView title;

  public final TextView value;

  private ItemSectionChildBinding(ConstraintLayout rootView, View divider,
      ConstraintLayout container, TextView title, TextView value) {
    this.rootView = rootView;
    this.divider = divider;
    this.container = container;
    this.title = title;
    this.value = value;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemSectionChildBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach set to false returns the row's own root; any attaching happens through addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_section_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemSectionChildBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // If divider was found but the root is not a ConstraintLayout, this cast throws
      // ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.titleTextView;
      // The field title is filled from the id titleTextView, and value below from valueTextView.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      return new ItemSectionChildBinding((ConstraintLayout) rootView, divider, container, title,
          value);
    }
    // id keeps the value of the failed lookup, so a missing valueTextView is reported by that name
    // after divider and title were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
