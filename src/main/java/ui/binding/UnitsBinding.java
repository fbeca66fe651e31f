/*
 * Gives typed access to the units layout under a ConstraintLayout root. Its views are a toolbar, a
 * SearchView, a RecyclerView, a count TextView, a noUnitsTextView and a moreButton. Both inflate
 * overloads end in bind, which resolves the six children in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find. A returned binding always has all six
 * fields set, and they never change afterwards, so rebinding a new tree means calling bind again.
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

/** View binding of units.xml. */
public final class UnitsBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.TextView countTextView;

  @NonNull
  public final android.widget.Button moreButton;

  @NonNull
  public final android.widget.TextView noUnitsTextView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  /**
   * searchView is typed as the app's own SearchView class. The lookup in bind therefore fails with
   * ClassCastException if a different view class carries that ID.
   */
  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.SearchView searchView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  private UnitsBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.TextView countTextView, @NonNull android.widget.Button moreButton, @NonNull android.widget.TextView noUnitsTextView, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView, @NonNull com.jalberix.bravaro.presentation.support.views.SearchView searchView, @NonNull androidx.appcompat.widget.Toolbar toolbar) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.moreButton = moreButton;
    this.noUnitsTextView = noUnitsTextView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the root stays detached and has no container
   * LayoutParams.
   */
  @NonNull
  public static UnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnitsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater only uses parent to build LayoutParams. The explicit addView does the
    // attaching, and it throws when attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitsBinding bind(@NonNull View rootView) {
    // id is reassigned before each of the six searches, and a null result breaks out of the block
    // with id unchanged. For example, if recyclerView and toolbar are both absent, the break
    // occurs at recyclerView, the message names recyclerView, and toolbar is never searched.
    int id;
    missingId: {
      id = R.id.countTextView;
      android.widget.TextView countTextView = ViewBindings.findChildViewById(rootView, id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.moreButton;
      android.widget.Button moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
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

      id = R.id.searchView;
      com.jalberix.bravaro.presentation.support.views.SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The root cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new UnitsBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, countTextView, moreButton, noUnitsTextView, recyclerView, searchView, toolbar);
    }
    // getResourceName expands the failing numeric ID into its full resource name, which is
    // appended to the fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
