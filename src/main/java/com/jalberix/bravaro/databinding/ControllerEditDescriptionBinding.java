/*
 * Binds the views of the controller_edit_description layout, a screen with a toolbar, a done
 * button, an editable description field, a description web view and a text view for when nothing
 * is shown. The root is a CoordinatorLayout, which is returned by getRoot and also exposed as
 * coordinator. Both inflate overloads route through bind, which checks each child by ID and throws
 * on the first absent one rather than returning a partial binding.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerEditDescriptionBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same instance as rootView, because bind casts the root rather than finding a child with this
   * ID.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Typed as EditText, so the layout's view with this ID must be an EditText or a subclass of it
   * for the binding to hold it.
   */
  @NonNull
  public final EditText descriptionTextView;

  @NonNull
  public final WebView descriptionWebView;

  @NonNull
  public final ImageButton doneImageButton;

  @NonNull
  public final TextView noObjectsTextView;

  @NonNull
  public final Toolbar toolbar;

  private ControllerEditDescriptionBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull EditText descriptionTextView,
      @NonNull WebView descriptionWebView, @NonNull ImageButton doneImageButton,
      @NonNull TextView noObjectsTextView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.descriptionTextView = descriptionTextView;
    this.descriptionWebView = descriptionWebView;
    this.doneImageButton = doneImageButton;
    this.noObjectsTextView = noObjectsTextView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so root layout params from XML are dropped and the caller must attach
   * the view.
   */
  @NonNull
  public static ControllerEditDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent triggers addView on the parent, so a true flag with a null parent cannot work.
   */
  @NonNull
  public static ControllerEditDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_edit_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Child checks run in declaration order, and the first null result stops the search and goes to
   * the exception below.
   */
  @NonNull
  public static ControllerEditDescriptionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error below.
    int id;
    missingId: {
      // The cast comes first and throws ClassCastException before any lookup if the root is not a
      // CoordinatorLayout.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      EditText descriptionTextView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.descriptionTextView);
      if (descriptionTextView == null) {
        id = online.iotplatform.iotsolution.R.id.descriptionTextView;
        break missingId;
      }

      WebView descriptionWebView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.descriptionWebView);
      if (descriptionWebView == null) {
        id = online.iotplatform.iotsolution.R.id.descriptionWebView;
        break missingId;
      }

      ImageButton doneImageButton = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.doneImageButton);
      if (doneImageButton == null) {
        id = online.iotplatform.iotsolution.R.id.doneImageButton;
        break missingId;
      }

      TextView noObjectsTextView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.noObjectsTextView);
      if (noObjectsTextView == null) {
        id = online.iotplatform.iotsolution.R.id.noObjectsTextView;
        break missingId;
      }

      Toolbar toolbar = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.toolbar);
      if (toolbar == null) {
        id = online.iotplatform.iotsolution.R.id.toolbar;
        break missingId;
      }

      // The root is passed twice, once as rootView and once as coordinator, so both fields refer
      // to one view.
      return new ControllerEditDescriptionBinding((CoordinatorLayout) rootView, coordinator,
          descriptionTextView, descriptionWebView, doneImageButton, noObjectsTextView, toolbar);
    }
    // Maps the ID back to its resource name, giving a readable message about which required view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
