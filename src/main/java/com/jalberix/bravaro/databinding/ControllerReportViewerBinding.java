/*
 * Wraps the report viewer layout's views in one object. inflate loads controller_report_viewer,
 * then bind looks up the PDF view, progress bar, share button and toolbar by id and passes them,
 * with the root, to the private constructor. The root must be a CoordinatorLayout and also fills
 * reportViewCoordinator. Each lookup is checked in turn, and the first absent view ends binding
 * with a NullPointerException that names its id.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.barteksc.pdfviewer.PDFView;
import com.jalberix.bravaro.R;

public final class ControllerReportViewerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final PDFView pdfView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CoordinatorLayout reportViewCoordinator;

  @NonNull
  public final ImageButton shareImageButton;

  @NonNull
  public final Toolbar toolbar;

  private ControllerReportViewerBinding(@NonNull CoordinatorLayout rootView,
      @NonNull PDFView pdfView, @NonNull ProgressBar progressBar,
      @NonNull CoordinatorLayout reportViewCoordinator, @NonNull ImageButton shareImageButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.pdfView = pdfView;
    this.progressBar = progressBar;
    this.reportViewCoordinator = reportViewCoordinator;
    this.shareImageButton = shareImageButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerReportViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerReportViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, so bind
    // receives the right view, and attaching is done by hand below. With attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.controller_report_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerReportViewerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookup order decides which id is reported: if both pdfView and toolbar are absent, the
    // exception names pdfView.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // findChildViewById searches below the root, so the root itself is cast, and a root of
      // another class throws ClassCastException here.
      CoordinatorLayout reportViewCoordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.shareImageButton;
      ImageButton shareImageButton = ViewBindings.findChildViewById(rootView, id);
      if (shareImageButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ControllerReportViewerBinding((CoordinatorLayout) rootView, pdfView, progressBar,
          reportViewCoordinator, shareImageButton, toolbar);
    }
    // Turns the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
