/*
 * Binds the units layout, rooted in a FrameLayout, and exposes that root a second time as
 * controller. bind casts the root for that field first, then looks up four children by ID in
 * order. It stops at the first null and throws a NullPointerException that names its resource.
 * inflate builds the tree from the layout resource, optionally adds it to a parent, and always
 * ends in bind.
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

public final class ControllerUnitsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind assigns both from the one root, so a change made through either
   * shows in the other.
   */
  @NonNull
  public final FrameLayout controller;

  /**
   * Project view type; the lookup result is cast to it, so a view of another class under this ID
   * fails in bind.
   */
  @NonNull
  public final EmptyListHint noUnitsHint;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final View scrollDisabler;

  @NonNull
  public final RecyclerView unitsRecyclerView;

  /**
   * Private; only bind creates instances, after all four lookups returned views.
   */
  private ControllerUnitsBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout controller,
      @NonNull EmptyListHint noUnitsHint, @NonNull FrameLayout progressBar,
      @NonNull View scrollDisabler, @NonNull RecyclerView unitsRecyclerView) {
    this.rootView = rootView;
    this.controller = controller;
    this.noUnitsHint = noUnitsHint;
    this.progressBar = progressBar;
    this.scrollDisabler = scrollDisabler;
    this.unitsRecyclerView = unitsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerUnitsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the layout root; attaching happens by hand
    // just below when asked.
    View root = inflater.inflate(R.layout.controller_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerUnitsBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The root is taken as is rather than looked up, so controller cannot be missing. A root
      // that is not a FrameLayout throws a ClassCastException here, before any child lookup runs.
      FrameLayout controller = (FrameLayout) rootView;

      // First real lookup, so if the layout holds none of the IDs, the error names noUnitsHint.
      id = online.iotplatform.iotsolution.R.id.noUnitsHint;
      EmptyListHint noUnitsHint = ViewBindings.findChildViewById(rootView, id);
      if (noUnitsHint == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.scrollDisabler;
      View scrollDisabler = ViewBindings.findChildViewById(rootView, id);
      if (scrollDisabler == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitsRecyclerView;
      RecyclerView unitsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (unitsRecyclerView == null) {
        break missingId;
      }

      // Reached only when all four lookups were non-null. The root is passed twice, as rootView
      // and as controller.
      return new ControllerUnitsBinding((FrameLayout) rootView, controller, noUnitsHint,
          progressBar, scrollDisabler, unitsRecyclerView);
    }
    // Turns the failed ID into its package:type/entry name. An ID missing from the resources
    // throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
