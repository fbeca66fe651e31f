/*
 * Binds the video files layout, rooted in a ConstraintLayout, to five required children, among
 * them two lists and a button. Both inflate overloads build the view tree from the layout resource
 * and end in bind. bind looks up each child by ID in field order and builds the instance only when
 * none is null. At the first null it throws a NullPointerException with that view's resource name,
 * and later lookups do not run.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.jalberix.bravaro.R;

public final class ControllerVideoFilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both this field and filesRecycler are RecyclerViews; only their distinct IDs tell them apart
   * in bind.
   */
  @NonNull
  public final RecyclerView calendarVideoFiles;

  /**
   * Typed as plain View, so any view class under this ID is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView filesRecycler;

  @NonNull
  public final FrameLayout progressBar;

  /**
   * The lookup result is cast to MaterialButton, so a plain Button under this ID fails in bind
   * with a ClassCastException.
   */
  @NonNull
  public final MaterialButton tagsButton;

  /**
   * Private; only bind creates instances, once every child was found.
   */
  private ControllerVideoFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView calendarVideoFiles, @NonNull View divider,
      @NonNull RecyclerView filesRecycler, @NonNull FrameLayout progressBar,
      @NonNull MaterialButton tagsButton) {
    this.rootView = rootView;
    this.calendarVideoFiles = calendarVideoFiles;
    this.divider = divider;
    this.filesRecycler = filesRecycler;
    this.progressBar = progressBar;
    this.tagsButton = tagsButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerVideoFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerVideoFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, so bind always receives the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.controller_video_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerVideoFilesBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = online.iotplatform.iotsolution.R.id.calendarVideoFiles;
      RecyclerView calendarVideoFiles = ViewBindings.findChildViewById(rootView, id);
      if (calendarVideoFiles == null) {
        break missingId;
      }

      // This ID comes from the app's own R class, unlike the other lookups here. It must match an
      // ID in the inflated layout for the lookup to succeed.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.filesRecycler;
      RecyclerView filesRecycler = ViewBindings.findChildViewById(rootView, id);
      if (filesRecycler == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.tagsButton;
      MaterialButton tagsButton = ViewBindings.findChildViewById(rootView, id);
      if (tagsButton == null) {
        break missingId;
      }

      // The root is cast without a check, after all lookups passed. A root that is not a
      // ConstraintLayout throws a ClassCastException here.
      return new ControllerVideoFilesBinding((ConstraintLayout) rootView, calendarVideoFiles,
          divider, filesRecycler, progressBar, tagsButton);
    }
    // If, for example, filesRecycler is the first null, id still holds its ID, and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
