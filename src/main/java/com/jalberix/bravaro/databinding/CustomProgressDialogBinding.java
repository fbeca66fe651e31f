/*
 * Holds typed references to the progress dialog layout: its root FrameLayout, exposed twice, and
 * the ProgressBar inside it. The views come either from inflate, which passes its root to bind, or
 * from bind alone when the caller already has the inflated root. bind checks for the bar and
 * throws if the layout lacks it.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class CustomProgressDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout customProgressDialogLayout;

  @NonNull
  public final ProgressBar progressBar;

  private CustomProgressDialogBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout customProgressDialogLayout, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.customProgressDialogLayout = customProgressDialogLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView keeps the returned root as the
    // layout's own view; letting the inflater attach would return the parent instead. parent must
    // not be null when attaching.
    View root = inflater.inflate(R.layout.custom_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomProgressDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout fails with a
      // ClassCastException before the ProgressBar is even checked.
      FrameLayout customProgressDialogLayout = (FrameLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new CustomProgressDialogBinding((FrameLayout) rootView, customProgressDialogLayout,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
