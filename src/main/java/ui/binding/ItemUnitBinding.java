/*
 * Binds the item_unit layout, a ConstraintLayout root with an IconImageView and a TextView. bind
 * finds both children by ID before calling the private constructor, and the inflate overloads only
 * build the tree and delegate to bind.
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

/** View binding of item_unit.xml. */
public final class ItemUnitBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.IconImageView icon;

  @NonNull
  public final android.widget.TextView name;

  private ItemUnitBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.jalberix.bravaro.presentation.support.views.IconImageView icon, @NonNull android.widget.TextView name) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the layout root, not the parent, reaches bind; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUnitBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the absent child.
    int id;
    missingId: {
      id = R.id.icon;
      com.jalberix.bravaro.presentation.support.views.IconImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      android.widget.TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ItemUnitBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, icon, name);
    }
    // For example, if icon is found but name is not, id is R.id.name and the exception message
    // carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
