/*
 * Exposes the views of the controller_video_files_delete layout: a ConstraintLayout with a
 * toolbar, a select-all checkbox, a selected-count label, a delete control, a file list, a no-data
 * label and a progress overlay. inflate builds the tree and passes it to bind. bind looks up the
 * seven children in sequence and returns a binding only if every one is present; otherwise it
 * throws, naming the first absent ID.
 */
package ui.binding;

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

import views.ViewFinder;

import online.iotplatform.iotsolution.R;

public final class ControllerVideoFilesDeleteBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a FrameLayout, so the view with this ID must be a FrameLayout for bind's cast to
   * succeed.
   */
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

  /**
   * The androidx appcompat Toolbar type, so the view with this ID must be that class or a
   * subclass; the framework Toolbar would fail the cast.
   */
  @NonNull
  public final Toolbar toolbar;

  private ControllerVideoFilesDeleteBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final FrameLayout deleteFilesProgressBar, @NonNull final ImageView deleteSelected,
      @NonNull final RecyclerView filesRecycler, @NonNull final TextView noDataTextView,
      @NonNull final CheckBox selectAll, @NonNull final TextView selectedCount,
      @NonNull final Toolbar toolbar) {
    this.rootView = rootView;
    this.deleteFilesProgressBar = deleteFilesProgressBar;
    this.deleteSelected = deleteSelected;
    this.filesRecycler = filesRecycler;
    this.noDataTextView = noDataTextView;
    this.selectAll = selectAll;
    this.selectedCount = selectedCount;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerVideoFilesDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root; attaching with a
    // null parent would fail at addView.
    View root = inflater.inflate(R.layout.controller_video_files_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerVideoFilesDeleteBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups stop at the first missing ID. For example, if deleteFilesProgressBar, deleteSelected
    // and filesRecycler resolve but noDataTextView does not, the message names noDataTextView.
    missingId: {
      id = R.id.deleteFilesProgressBar;
      FrameLayout deleteFilesProgressBar = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (deleteFilesProgressBar == null) {
        break missingId;
      }

      id = R.id.deleteSelected;
      ImageView deleteSelected = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (deleteSelected == null) {
        break missingId;
      }

      id = R.id.filesRecycler;
      RecyclerView filesRecycler = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (filesRecycler == null) {
        break missingId;
      }

      id = R.id.noDataTextView;
      TextView noDataTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (noDataTextView == null) {
        break missingId;
      }

      id = R.id.selectAll;
      CheckBox selectAll = (CheckBox) ViewFinder.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.selectedCount;
      TextView selectedCount = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (selectedCount == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found, so a missing child is reported
      // before a wrong root type.
      return new ControllerVideoFilesDeleteBinding((ConstraintLayout) rootView,
          deleteFilesProgressBar, deleteSelected, filesRecycler, noDataTextView, selectAll,
          selectedCount, toolbar);
    }
    // id holds the failed lookup, and getResourceName gives its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
