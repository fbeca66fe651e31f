/*
 * Binds the orientation dialog layout. inflate loads controller_reports_change_orientation, and
 * bind resolves eight child views by id: two radio buttons, the radio group, the ok and dismiss
 * buttons, the title, the container and a clickable background. It then passes them with the root
 * to the private constructor. The root must be a FrameLayout and fills both rootView and
 * dialogWindow, and the first absent id ends binding with a NullPointerException naming that
 * resource.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerReportsChangeOrientationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioButton albumRadioButton;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Same object as rootView; bind takes it by a cast instead of looking it up.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final RadioButton portraitRadioButton;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * btnDismiss and btnOk share the type Button, as do the two RadioButtons, so swapping their
   * arguments in bind would compile and bind the wrong views.
   */
  private ControllerReportsChangeOrientationBinding(@NonNull FrameLayout rootView,
      @NonNull RadioButton albumRadioButton, @NonNull Button btnDismiss, @NonNull Button btnOk,
      @NonNull View clickableBackground, @NonNull LinearLayout dialogContainer,
      @NonNull TextView dialogTitle, @NonNull FrameLayout dialogWindow,
      @NonNull RadioButton portraitRadioButton, @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.albumRadioButton = albumRadioButton;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.clickableBackground = clickableBackground;
    this.dialogContainer = dialogContainer;
    this.dialogTitle = dialogTitle;
    this.dialogWindow = dialogWindow;
    this.portraitRadioButton = portraitRadioButton;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerReportsChangeOrientationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerReportsChangeOrientationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the layout root as the returned view, so bind can cast it to
    // FrameLayout.
    View root = inflater.inflate(R.layout.controller_reports_change_orientation, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerReportsChangeOrientationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in field order, so if both albumRadioButton and radioGroup are absent, the
      // message names albumRadioButton.
      id = R.id.albumRadioButton;
      RadioButton albumRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (albumRadioButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.btn_dismiss;
      Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.dialog_container;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // findChildViewById does not match the root, so the root is cast here; a non-FrameLayout
      // root throws ClassCastException.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.portraitRadioButton;
      RadioButton portraitRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (portraitRadioButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      return new ControllerReportsChangeOrientationBinding((FrameLayout) rootView,
          albumRadioButton, btnDismiss, btnOk, clickableBackground, dialogContainer, dialogTitle,
          dialogWindow, portraitRadioButton, radioGroup);
    }
    // Reached only through a break, with id holding the value that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
