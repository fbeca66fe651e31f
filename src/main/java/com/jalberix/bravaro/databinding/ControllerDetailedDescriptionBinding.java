/*
 * Binds the views of the controller_detailed_description layout into one object with public fields
 * for a clickable background, name and description text views, a description web view, the dialog
 * container and the dialog window. Both inflate overloads end in bind, which finds each child by
 * ID and then either builds the binding or throws an exception naming the first view it could not
 * find. The root FrameLayout is returned by getRoot and is also stored as dialogWindow.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerDetailedDescriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final WebView descriptionWebView;

  @NonNull
  public final RelativeLayout dialogContainer;

  /**
   * Holds the same FrameLayout instance as rootView, because bind casts the root itself rather
   * than searching for a child.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final TextView nameTextView;

  private ControllerDetailedDescriptionBinding(@NonNull FrameLayout rootView,
      @NonNull View clickableBackground, @NonNull TextView descriptionTextView,
      @NonNull WebView descriptionWebView, @NonNull RelativeLayout dialogContainer,
      @NonNull FrameLayout dialogWindow, @NonNull TextView nameTextView) {
    this.rootView = rootView;
    this.clickableBackground = clickableBackground;
    this.descriptionTextView = descriptionTextView;
    this.descriptionWebView = descriptionWebView;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so any layout params on the root element are not resolved against
   * a container, and the view stays detached.
   */
  @NonNull
  public static ControllerDetailedDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only to build layout params, and addView attaches the view
   * afterwards, so when attachToParent is true the parent must not be null.
   */
  @NonNull
  public static ControllerDetailedDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_detailed_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order, so if several views are absent only the first missing one is named;
   * a root that is not a FrameLayout fails the casts with ClassCastException.
   */
  @NonNull
  public static ControllerDetailedDescriptionBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error below.
    int id;
    missingId: {
      View clickableBackground = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.clickableBackground);
      if (clickableBackground == null) {
        id = online.iotplatform.iotsolution.R.id.clickableBackground;
        break missingId;
      }

      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.descriptionTextView);
      if (descriptionTextView == null) {
        id = online.iotplatform.iotsolution.R.id.descriptionTextView;
        break missingId;
      }

      WebView descriptionWebView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.descriptionWebView);
      if (descriptionWebView == null) {
        id = online.iotplatform.iotsolution.R.id.descriptionWebView;
        break missingId;
      }

      RelativeLayout dialogContainer = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.dialog_container);
      if (dialogContainer == null) {
        id = online.iotplatform.iotsolution.R.id.dialog_container;
        break missingId;
      }

      // The root is cast rather than looked up, since the lookup helper searches the root's
      // descendants and not the root.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      TextView nameTextView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.nameTextView);
      if (nameTextView == null) {
        id = online.iotplatform.iotsolution.R.id.nameTextView;
        break missingId;
      }

      return new ControllerDetailedDescriptionBinding((FrameLayout) rootView, clickableBackground,
          descriptionTextView, descriptionWebView, dialogContainer, dialogWindow, nameTextView);
    }
    // Converts the numeric ID into its full resource name so the message names the layout entry
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
