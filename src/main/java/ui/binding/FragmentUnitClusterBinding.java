/*
 * Wraps the fragment_unit_cluster layout in a typed holder of four views: a close button, an
 * IconImageView, a name TextView and a RecyclerView. inflate builds the tree and calls bind. bind
 * checks the children in a fixed order and either returns a fully populated instance or throws,
 * naming the first id it could not find. The instance only keeps references and adds no behaviour
 * beyond getRoot.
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

/** View binding of fragment_unit_cluster.xml. */
public final class FragmentUnitClusterBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.Button closeButton;

  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.IconImageView icon;

  @NonNull
  public final android.widget.TextView name;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * Every field is final and set once here, so the bound views never change for the life of the
   * instance.
   */
  private FragmentUnitClusterBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.Button closeButton, @NonNull com.jalberix.bravaro.presentation.support.views.IconImageView icon, @NonNull android.widget.TextView name, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.icon = icon;
    this.name = name;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnitClusterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while not attaching still lets the inflated root get layout parameters that
   * match that parent's type. Attaching happens only through the explicit addView call below.
   */
  @NonNull
  public static FragmentUnitClusterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_unit_cluster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnitClusterBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, which is what the error message reports if the labeled
    // block is left early.
    int id;
    missingId: {
      id = R.id.closeButton;
      android.widget.Button closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.icon;
      // A view with this id that is not an IconImageView makes the assignment throw a
      // ClassCastException, not the missing-view error.
      com.jalberix.bravaro.presentation.support.views.IconImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      android.widget.TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed. Passing any other root view
      // throws here even though all four children were found.
      return new FragmentUnitClusterBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, closeButton, icon, name, recyclerView);
    }
    // Runs only after a break: the lookup for id returned null, so a NullPointerException is
    // thrown with the resolved resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
