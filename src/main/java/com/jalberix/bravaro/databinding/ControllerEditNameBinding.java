/*
 * Binds the views of the controller_edit_name layout, a dialog with a background view, a
 * container, a text input layout wrapping a name field, and dismiss and OK buttons. Both inflate
 * overloads inflate the layout and hand the root to bind. bind resolves each child by ID in field
 * order and either builds the binding or throws naming the first missing ID. The root FrameLayout
 * is kept as rootView and, as the same object, as dialogWindow.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jalberix.bravaro.R;

public final class ControllerEditNameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View dialogBackground;

  @NonNull
  public final LinearLayout dialogContainer;

  /**
   * Not looked up by ID: bind stores the cast root here, so it always equals getRoot.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final TextInputLayout nameInputLayout;

  /**
   * Typed as EditText although its ID is nameTextView, so the layout must use an EditText for this
   * ID.
   */
  @NonNull
  public final EditText nameTextView;

  @NonNull
  public final Button okButton;

  private ControllerEditNameBinding(@NonNull FrameLayout rootView,
      @NonNull View dialogBackground, @NonNull LinearLayout dialogContainer,
      @NonNull FrameLayout dialogWindow, @NonNull Button dismissButton,
      @NonNull TextInputLayout nameInputLayout, @NonNull EditText nameTextView,
      @NonNull Button okButton) {
    this.rootView = rootView;
    this.dialogBackground = dialogBackground;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.dismissButton = dismissButton;
    this.nameInputLayout = nameInputLayout;
    this.nameTextView = nameTextView;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent, so the root's layout params from XML are not applied and the view is not
   * attached.
   */
  @NonNull
  public static ControllerEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment happens only through addView when attachToParent is true, which needs a non-null
   * parent.
   */
  @NonNull
  public static ControllerEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_edit_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerEditNameBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error below.
    int id;
    missingId: {
      // This ID is from com.jalberix.bravaro.R, while most others are from
      // online.iotplatform.iotsolution.R; the layout must use matching IDs.
      View dialogBackground = ViewBindings.findChildViewById(rootView, R.id.dialog_background);
      if (dialogBackground == null) {
        id = R.id.dialog_background;
        break missingId;
      }

      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.dialogContainer);
      if (dialogContainer == null) {
        id = online.iotplatform.iotsolution.R.id.dialogContainer;
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      Button dismissButton = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.dismissButton);
      if (dismissButton == null) {
        id = online.iotplatform.iotsolution.R.id.dismissButton;
        break missingId;
      }

      // Like dialog_background, nameInputLayout is resolved through com.jalberix.bravaro.R, so the
      // layout's TextInputLayout must carry that class's ID.
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, R.id.nameInputLayout);
      if (nameInputLayout == null) {
        id = R.id.nameInputLayout;
        break missingId;
      }

      EditText nameTextView = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.nameTextView);
      if (nameTextView == null) {
        id = online.iotplatform.iotsolution.R.id.nameTextView;
        break missingId;
      }

      Button okButton = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.okButton);
      if (okButton == null) {
        id = online.iotplatform.iotsolution.R.id.okButton;
        break missingId;
      }

      // dismissButton and okButton are both Button, so their order must match the constructor or
      // the two buttons would be swapped without a compile error.
      return new ControllerEditNameBinding((FrameLayout) rootView, dialogBackground,
          dialogContainer, dialogWindow, dismissButton, nameInputLayout, nameTextView, okButton);
    }
    // Converts the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
