/*
 * Binds the groups layout, a FrameLayout root holding an EmptyListHint, a FrameLayout named
 * progressBar, a RecyclerView and a view named scrollDisabler. inflate builds
 * R.layout.controller_groups and passes the root to bind. bind checks the four children in order
 * and throws on the first one missing, naming its resource. The controller field is the root
 * itself, so it and getRoot return the same FrameLayout.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.EmptyListHint;

public final class ControllerGroupsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout controller;

  @NonNull
  public final EmptyListHint noGroupsHint;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View scrollDisabler;

  private ControllerGroupsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout controller,
      @NonNull EmptyListHint noGroupsHint, @NonNull FrameLayout progressBar,
      @NonNull RecyclerView recyclerView, @NonNull View scrollDisabler) {
    this.rootView = rootView;
    this.controller = controller;
    this.noGroupsHint = noGroupsHint;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scrollDisabler = scrollDisabler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a true attachToParent then adds the root by hand and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.controller_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerGroupsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails with
      // ClassCastException even when all children exist.
      FrameLayout controller = (FrameLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.noGroupsHint;
      // Searches only below the root, which is why controller is taken from the root directly.
      EmptyListHint noGroupsHint = ViewBindings.findChildViewById(rootView, id);
      if (noGroupsHint == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.scrollDisabler;
      View scrollDisabler = ViewBindings.findChildViewById(rootView, id);
      if (scrollDisabler == null) {
        break missingId;
      }

      return new ControllerGroupsBinding((FrameLayout) rootView, controller, noGroupsHint,
          progressBar, recyclerView, scrollDisabler);
    }
    // Only reached by a break, when id still holds the id of the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
