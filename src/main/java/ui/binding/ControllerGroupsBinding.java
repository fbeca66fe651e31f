/*
 * Wraps the views of the controller_groups layout so callers reach them through typed fields
 * instead of repeated lookups. inflate builds the view tree and hands it to bind. bind finds each
 * required child by ID and casts it, then either returns a binding holding all of them or throws,
 * naming the first ID it could not find. The root FrameLayout is exposed both by getRoot and as
 * groupsContainer.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalberix.bravaro.presentation.support.views.EmptyListHint;

import views.ViewFinder;

import online.iotplatform.iotsolution.R;

public final class ControllerGroupsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout groupsContainer;

  @NonNull
  public final EmptyListHint noGroupsHint;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View scrollDisabler;

  /**
   * Private, so instances come only from bind, after its null checks on every looked-up child.
   */
  private ControllerGroupsBinding(@NonNull final FrameLayout rootView,
      @NonNull final FrameLayout groupsContainer, @NonNull final EmptyListHint noGroupsHint,
      @NonNull final FrameLayout progressBar, @NonNull final RecyclerView recyclerView,
      @NonNull final View scrollDisabler) {
    this.rootView = rootView;
    this.groupsContainer = groupsContainer;
    this.noGroupsHint = noGroupsHint;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scrollDisabler = scrollDisabler;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater apply the parent's layout params, while false keeps the
    // view detached until the explicit addView below; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.controller_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerGroupsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view that was missing.
    // For example, if noGroupsHint is found but progressBar is not, id equals R.id.progressBar and
    // only that one is reported.
    missingId: {
      // The root must itself be a FrameLayout; any other type fails here with a ClassCastException
      // before any child is looked up.
      FrameLayout groupsContainer = (FrameLayout) rootView;

      id = R.id.noGroupsHint;
      EmptyListHint noGroupsHint = (EmptyListHint) ViewFinder.findChildViewById(rootView, id);
      if (noGroupsHint == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollDisabler;
      View scrollDisabler = ViewFinder.findChildViewById(rootView, id);
      if (scrollDisabler == null) {
        break missingId;
      }

      return new ControllerGroupsBinding((FrameLayout) rootView, groupsContainer, noGroupsHint, progressBar, recyclerView,
          scrollDisabler);
    }
    // Reached only through a break, so id names the missing view; getResourceName turns it into
    // readable text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
