/*
 * Gives typed access to the views of the controller_video layout: a CoordinatorLayout root with a
 * content area, progress indicator, search view, a units list and a text shown for no units.
 * inflate builds the tree and passes it to bind. bind looks up each child in turn and constructs
 * the binding only when all are found; otherwise it throws, naming the first missing ID. The root
 * appears both as getRoot and as the coordinatorLayout field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalberix.bravaro.presentation.support.views.SearchView;

import views.ViewFinder;

import online.iotplatform.iotsolution.R;

public final class ControllerVideoBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Refers to the same view as rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final TextView noUnitsTextView;

  /**
   * Declared as a FrameLayout, so the view with this ID must be a FrameLayout or one of its
   * subclasses, or the cast in bind fails.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final RecyclerView unitsRecyclerView;

  private ControllerVideoBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final FrameLayout contentContainer,
      @NonNull final CoordinatorLayout coordinatorLayout, @NonNull final TextView noUnitsTextView,
      @NonNull final FrameLayout progressBar, @NonNull final SearchView searchView,
      @NonNull final RecyclerView unitsRecyclerView) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.noUnitsTextView = noUnitsTextView;
    this.progressBar = progressBar;
    this.searchView = searchView;
    this.unitsRecyclerView = unitsRecyclerView;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens below so the return value
    // stays the inflated root.
    View root = inflater.inflate(R.layout.controller_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerVideoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A break leaves id on the failed lookup. For example, with contentContainer, noUnitsTextView
    // and progressBar present but searchView absent, the message names searchView.
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // The root cast sits between lookups, so a missing contentContainer is reported before a
      // wrongly typed root is detected.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.noUnitsTextView;
      TextView noUnitsTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (noUnitsTextView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = (SearchView) ViewFinder.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // Last required child; once it is found, every field has a non-null value.
      id = R.id.unitsRecyclerView;
      RecyclerView unitsRecyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (unitsRecyclerView == null) {
        break missingId;
      }

      return new ControllerVideoBinding((CoordinatorLayout) rootView, contentContainer,
          coordinatorLayout, noUnitsTextView, progressBar, searchView, unitsRecyclerView);
    }
    // getResourceName turns the integer ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
