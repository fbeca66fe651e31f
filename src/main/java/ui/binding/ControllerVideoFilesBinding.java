/*
 * Binds the controller_video_files layout, a ConstraintLayout holding a calendar list, a file
 * list, a divider, a progress indicator and a tags button. inflate creates the tree and hands it
 * to bind. bind resolves every child by ID and returns a binding, or throws a NullPointerException
 * naming the first ID that was not found. Unlike some sibling bindings, the root is reachable only
 * through getRoot.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import views.ViewFinder;

import online.iotplatform.iotsolution.R;

public final class ControllerVideoFilesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView calendarVideoFiles;

  /**
   * Typed as plain View, so any view type with this ID is accepted without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView filesRecycler;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final MaterialButton tagsButton;

  private ControllerVideoFilesBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final RecyclerView calendarVideoFiles, @NonNull final View divider,
      @NonNull final RecyclerView filesRecycler, @NonNull final FrameLayout progressBar,
      @NonNull final MaterialButton tagsButton) {
    this.rootView = rootView;
    this.calendarVideoFiles = calendarVideoFiles;
    this.divider = divider;
    this.filesRecycler = filesRecycler;
    this.progressBar = progressBar;
    this.tagsButton = tagsButton;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerVideoFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    View root = inflater.inflate(R.layout.controller_video_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerVideoFilesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any null lookup jumps past the return with id still naming that view; only the first missing
    // one is reported.
    missingId: {
      id = R.id.calendarVideoFiles;
      RecyclerView calendarVideoFiles = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (calendarVideoFiles == null) {
        break missingId;
      }

      id = R.id.divider;
      // No cast is applied, matching the View field type.
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.filesRecycler;
      RecyclerView filesRecycler = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (filesRecycler == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tagsButton;
      MaterialButton tagsButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (tagsButton == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a missing child is reported before a
      // root that is not a ConstraintLayout fails with ClassCastException.
      return new ControllerVideoFilesBinding((ConstraintLayout) rootView, calendarVideoFiles,
          divider, filesRecycler, progressBar, tagsButton);
    }
    // id was last set by the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
