/*
 * Holds typed references to the views of the video-files-delete layout so callers reach them
 * without repeated lookups. inflate builds the view tree and hands its root to bind, and bind can
 * also be called on a tree built elsewhere. bind looks up seven child views by ID in a fixed
 * order. It either returns a binding carrying all of them and the root, or throws naming the first
 * ID it could not find. Every field is final and set once in the private constructor, so a binding
 * does not change after bind returns.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerVideoFilesDeleteBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; it is the same View that bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout deleteFilesProgressBar;

  @NonNull
  public final ImageView deleteSelected;

  @NonNull
  public final RecyclerView filesRecycler;

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final CheckBox selectAll;

  @NonNull
  public final TextView selectedCount;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so instances only come from bind, which has already checked that every argument is
   * non-null.
   */
  private ControllerVideoFilesDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout deleteFilesProgressBar, @NonNull ImageView deleteSelected,
      @NonNull RecyclerView filesRecycler, @NonNull TextView noDataTextView,
      @NonNull CheckBox selectAll, @NonNull TextView selectedCount, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.deleteFilesProgressBar = deleteFilesProgressBar;
    this.deleteSelected = deleteSelected;
    this.filesRecycler = filesRecycler;
    this.noDataTextView = noDataTextView;
    this.selectAll = selectAll;
    this.selectedCount = selectedCount;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerVideoFilesDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerVideoFilesDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching; attachment happens only through addView below, when requested.
    View root = inflater.inflate(R.layout.controller_video_files_delete, parent, false);
    // A true flag with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerVideoFilesDeleteBinding bind(@NonNull View rootView) {
    // Each step writes id before its lookup, so after a break id holds the ID of the view that was
    // missing, and the error names the first absent view in this order.
    int id;
    missingId: {
      // IDs here come from online.iotplatform.iotsolution.R while the layout comes from
      // com.jalberix.bravaro.R; the two must resolve to the same values or every lookup fails.
      id = online.iotplatform.iotsolution.R.id.deleteFilesProgressBar;
      FrameLayout deleteFilesProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (deleteFilesProgressBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.deleteSelected;
      ImageView deleteSelected = ViewBindings.findChildViewById(rootView, id);
      if (deleteSelected == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.filesRecycler;
      RecyclerView filesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filesRecycler == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.noDataTextView;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.selectAll;
      CheckBox selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.selectedCount;
      TextView selectedCount = ViewBindings.findChildViewById(rootView, id);
      if (selectedCount == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ControllerVideoFilesDeleteBinding((ConstraintLayout) rootView,
          deleteFilesProgressBar, deleteSelected, filesRecycler, noDataTextView, selectAll,
          selectedCount, toolbar);
    }
    // getResourceName turns the failing ID into its full package:type/entry name, so a missing
    // toolbar yields a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
