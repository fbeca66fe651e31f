/*
 * Binds the controller_cluster_items layout, whose FrameLayout root holds a clickable background,
 * a dialog container and a units RecyclerView. inflate builds the layout and hands its root to
 * bind. bind looks up the children in a fixed order and throws for the first one it cannot find.
 * dialogWindow is the root itself, not a separate child.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerClusterItemsBinding implements ViewBinding {
  /**
   * Same object as dialogWindow; both are produced by casting the view given to bind, which must
   * therefore be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed only as View, so any widget with this id satisfies the lookup.
   */
  @NonNull
  public final View clickableBackground;

  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final RecyclerView unitsRecyclerView;

  private ControllerClusterItemsBinding(@NonNull FrameLayout rootView,
      @NonNull View clickableBackground, @NonNull LinearLayout dialogContainer,
      @NonNull FrameLayout dialogWindow, @NonNull RecyclerView unitsRecyclerView) {
    this.rootView = rootView;
    this.clickableBackground = clickableBackground;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.unitsRecyclerView = unitsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerClusterItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerClusterItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater create matching layout params while keeping the view
    // detached until addView runs.
    View root = inflater.inflate(R.layout.controller_cluster_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks clickableBackground, dialog_container and unitsRecyclerView in that order; the root
   * cast runs between the second and third checks.
   */
  @NonNull
  public static ControllerClusterItemsBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the id that failed, and the message below is
    // built from it.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      // The XML id is dialog_container, while the field is dialogContainer.
      id = online.iotplatform.iotsolution.R.id.dialog_container;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // Cast rather than looked up, so a root that is not a FrameLayout fails with
      // ClassCastException instead of the missing-view error.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.unitsRecyclerView;
      RecyclerView unitsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (unitsRecyclerView == null) {
        break missingId;
      }

      return new ControllerClusterItemsBinding((FrameLayout) rootView, clickableBackground,
          dialogContainer, dialogWindow, unitsRecyclerView);
    }
    // The message carries the full resource name, for example a package:id/unitsRecyclerView form
    // when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
