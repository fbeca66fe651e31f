/*
 * Binds the units_map layout to typed fields: inflate builds the layout and attaches it only on
 * request, then bind finds the map container, search field and units list under the root and keeps
 * them with the root. The fields are final and set once. If any required view is absent, bind
 * throws rather than return a partly filled binding.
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

/** View binding of units_map.xml. */
public final class UnitsMapBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.FrameLayout mapContainer;

  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.SearchView searchView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView unitsRecycler;

  private UnitsMapBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.FrameLayout mapContainer, @NonNull com.jalberix.bravaro.presentation.support.views.SearchView searchView, @NonNull androidx.recyclerview.widget.RecyclerView unitsRecycler) {
    this.rootView = rootView;
    this.mapContainer = mapContainer;
    this.searchView = searchView;
    this.unitsRecycler = unitsRecycler;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitsMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitsMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; whether the
    // root joins the parent depends on attachToParent below.
    View root = inflater.inflate(R.layout.units_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitsMapBinding bind(@NonNull View rootView) {
    // id always holds the ID last looked up, so when a lookup fails and the labelled block is
    // left, the message names exactly that view; for example, a layout without the search field
    // ends with id set to R.id.searchView.
    int id;
    missingId: {
      id = R.id.mapContainer;
      android.widget.FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.searchView;
      com.jalberix.bravaro.presentation.support.views.SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.unitsRecycler;
      androidx.recyclerview.widget.RecyclerView unitsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (unitsRecycler == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type fails this cast with a
      // ClassCastException.
      return new UnitsMapBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, mapContainer, searchView, unitsRecycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
