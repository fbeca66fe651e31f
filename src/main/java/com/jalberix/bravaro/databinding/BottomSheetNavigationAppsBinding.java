/*
 * Holds typed references to the bottom_sheet_navigation_apps layout, a ConstraintLayout root with
 * a handle image, a RecyclerView and a title. inflate creates the tree and defers to bind, which
 * checks the three children in a fixed order and throws on the first absent one, so every field of
 * a returned holder is set.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class BottomSheetNavigationAppsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView handle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private BottomSheetNavigationAppsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView handle, @NonNull RecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.handle = handle;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetNavigationAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetNavigationAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_navigation_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNavigationAppsBinding bind(@NonNull View rootView) {
    // ViewBindings.findChildViewById searches the children of rootView and their descendants, not
    // rootView itself, and returns null when nothing matches.
    int id;
    missingId: {
      id = online.iotplatform.iotsolution.R.id.handle;
      ImageView handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new BottomSheetNavigationAppsBinding((ConstraintLayout) rootView, handle, recyclerView,
          title);
    }
    // For example, if only recyclerView is absent, the break leaves id at its value and the
    // message ends with that id's resource name, of the form package:id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
