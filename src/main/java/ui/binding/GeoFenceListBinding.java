/*
 * Keeps final references to the views of the geo_fence_list layout, so callers reach each view
 * without searching the tree again. A caller either inflates the layout through one of the inflate
 * overloads or wraps a tree that is already inflated with bind. Both paths end in bind, which
 * looks up every required child by ID, stops at the first one it cannot find, and otherwise passes
 * all of them to the private constructor. An instance holds nothing except these references, so
 * each binding belongs to exactly one inflated tree.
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

/** View binding of geo_fence_list.xml. */
public final class GeoFenceListBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It stays private and is reached only through getRoot, which narrows
   * the ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Custom image view type from the app's views package, unlike the plain ImageView that
   * ItemEventBinding binds under the same ID name.
   */
  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.IconImageView iconImageView;

  @NonNull
  public final android.widget.TextView nameTextView;

  @NonNull
  public final android.widget.TextView noUnitsTextView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView unitsCountTextView;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private GeoFenceListBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.jalberix.bravaro.presentation.support.views.IconImageView iconImageView, @NonNull android.widget.TextView nameTextView, @NonNull android.widget.TextView noUnitsTextView, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull android.widget.TextView unitsCountTextView) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.nameTextView = nameTextView;
    this.noUnitsTextView = noUnitsTextView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.unitsCountTextView = unitsCountTextView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoFenceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoFenceListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent goes to the inflater with attach false so that layout params are built for it
    // while the call still returns the layout root. Attaching here would make inflate return
    // parent instead, and bind would then search under the wrong view.
    View root = inflater.inflate(R.layout.geo_fence_list, parent, false);
    // If attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoFenceListBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id naming the
    // first view that was not found. Views later in the sequence are not checked.
    missingId: {
      id = R.id.iconImageView;
      com.jalberix.bravaro.presentation.support.views.IconImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      android.widget.TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.noUnitsTextView;
      android.widget.TextView noUnitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noUnitsTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unitsCountTextView;
      android.widget.TextView unitsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitsCountTextView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the given tree is not a ConstraintLayout.
      return new GeoFenceListBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, iconImageView, nameTextView, noUnitsTextView, recyclerView, toolbar, unitsCountTextView);
    }
    // getResourceName gives the package:type/entry form, so a missing toolbar reports "Missing
    // required view with ID: <package>:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
