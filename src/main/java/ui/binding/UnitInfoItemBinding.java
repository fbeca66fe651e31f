/*
 * Wraps one unit info item, a ConstraintLayout root with an arrow ImageView, a plain View field
 * named rowBackground and a title TextView. Inflating and binding both end in bind, which finds
 * the three children in order and throws a NullPointerException naming the first one absent. Only
 * when all three exist does it return a holder.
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

/** View binding of unit_info_item.xml. */
public final class UnitInfoItemBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ImageView arrow;

  @NonNull
  public final android.view.View rowBackground;

  @NonNull
  public final android.widget.TextView title;

  private UnitInfoItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ImageView arrow, @NonNull android.view.View rowBackground, @NonNull android.widget.TextView title) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.rowBackground = rowBackground;
    this.title = title;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes the parent only for LayoutParams and attaches through addView afterwards. Passing
   * attachToParent true with a null parent throws there.
   */
  @NonNull
  public static UnitInfoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.unit_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitInfoItemBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. If title is the only absent view, arrow and rowBackground
    // are found first and the break leaves id at R.id.title, which the message then names.
    int id;
    missingId: {
      id = R.id.arrow;
      android.widget.ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.rowBackground;
      android.view.View rowBackground = ViewBindings.findChildViewById(rootView, id);
      if (rowBackground == null) {
        break missingId;
      }

      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A non-ConstraintLayout root throws
      // ClassCastException.
      return new UnitInfoItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, arrow, rowBackground, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
