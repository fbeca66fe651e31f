/*
 * Binds the fragment_units layout, the largest of these holders with twelve required child views,
 * among them two RecyclerViews, a toolbar, a search view and a progress bar. inflate creates the
 * view tree and passes it to bind. bind resolves each child by id in a fixed sequence and builds
 * the holder only if none is missing. The first null result stops the sequence and throws an
 * exception carrying that view's resource name, so no partially filled holder can exist.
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

/** View binding of fragment_units.xml. */
public final class FragmentUnitsBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is typed as ConstraintLayout because bind casts the root to that class
   * before constructing.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.TextView countTextView;

  @NonNull
  public final android.widget.Button moreButton;

  @NonNull
  public final android.view.View noUnitsHint;

  @NonNull
  public final android.widget.TextView noUnitsTextView;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvScrollingUnits;

  @NonNull
  public final android.view.View scrollDisabler;

  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.SearchView searchScrollingUnits;

  @NonNull
  public final android.widget.TextView titleTextView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.IconImageView unitIconImageView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView unitsRecyclerView;

  /**
   * Takes the root plus twelve views, in the same order bind found them. Because the parameters
   * are positional, adding or reordering a view means keeping this order and bind's call in step.
   */
  private FragmentUnitsBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.TextView countTextView, @NonNull android.widget.Button moreButton, @NonNull android.view.View noUnitsHint, @NonNull android.widget.TextView noUnitsTextView, @NonNull android.widget.ProgressBar progressBar, @NonNull androidx.recyclerview.widget.RecyclerView rvScrollingUnits, @NonNull android.view.View scrollDisabler, @NonNull com.jalberix.bravaro.presentation.support.views.SearchView searchScrollingUnits, @NonNull android.widget.TextView titleTextView, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull com.jalberix.bravaro.presentation.support.views.IconImageView unitIconImageView, @NonNull androidx.recyclerview.widget.RecyclerView unitsRecyclerView) {
    this.rootView = rootView;
    this.countTextView = countTextView;
    this.moreButton = moreButton;
    this.noUnitsHint = noUnitsHint;
    this.noUnitsTextView = noUnitsTextView;
    this.progressBar = progressBar;
    this.rvScrollingUnits = rvScrollingUnits;
    this.scrollDisabler = scrollDisabler;
    this.searchScrollingUnits = searchScrollingUnits;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.unitIconImageView = unitIconImageView;
    this.unitsRecyclerView = unitsRecyclerView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attaching. The root's layout parameters are then left for
   * whoever later adds it to a container.
   */
  @NonNull
  public static FragmentUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent fails at addView. Inflation itself never attaches, so
   * the root is added at most once.
   */
  @NonNull
  public static FragmentUnitsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnitsBinding bind(@NonNull View rootView) {
    // Tracks the id of the step in progress. After a break it identifies the missing view for the
    // error message.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so when several views are absent
      // only the first one in this sequence is reported.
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

      // Declared as a plain View, so any view class is accepted under this id. The same applies to
      // scrollDisabler.
      id = R.id.noUnitsHint;
      android.view.View noUnitsHint = ViewBindings.findChildViewById(rootView, id);
      if (noUnitsHint == null) {
        break missingId;
      }

      id = R.id.noUnitsTextView;
      android.widget.TextView noUnitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noUnitsTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // This and unitsRecyclerView are two separate RecyclerViews. Each must carry its own id, and
      // both are required.
      id = R.id.rvScrollingUnits;
      androidx.recyclerview.widget.RecyclerView rvScrollingUnits = ViewBindings.findChildViewById(rootView, id);
      if (rvScrollingUnits == null) {
        break missingId;
      }

      id = R.id.scrollDisabler;
      android.view.View scrollDisabler = ViewBindings.findChildViewById(rootView, id);
      if (scrollDisabler == null) {
        break missingId;
      }

      id = R.id.searchScrollingUnits;
      // The id must belong to this project's SearchView class. A platform SearchView under the
      // same id fails the implicit cast.
      com.jalberix.bravaro.presentation.support.views.SearchView searchScrollingUnits = ViewBindings.findChildViewById(rootView, id);
      if (searchScrollingUnits == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      android.widget.TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Typed as the AndroidX Toolbar, so a platform Toolbar under this id fails the implicit
      // cast.
      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      com.jalberix.bravaro.presentation.support.views.IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = R.id.unitsRecyclerView;
      androidx.recyclerview.widget.RecyclerView unitsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (unitsRecyclerView == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null views. The root cast can still
      // throw if the layout's top element is not a ConstraintLayout.
      return new FragmentUnitsBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, countTextView, moreButton, noUnitsHint, noUnitsTextView, progressBar, rvScrollingUnits, scrollDisabler, searchScrollingUnits, titleTextView, toolbar, unitIconImageView, unitsRecyclerView);
    }
    // getResourceName maps the stored id back to its name. Example: a layout without progressBar
    // stops at that step and reports a name ending in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
