/*
 * Holds typed references to the views of a dialog layout whose FrameLayout root contains two radio
 * buttons in a radio group, a title, OK and dismiss buttons and a clickable background. Both
 * inflate overloads build the view tree and pass it to bind. bind finds each child by ID and
 * constructs the holder only when all of them are present. A missing view ends binding with a
 * NullPointerException naming the first ID not found, so callers get either a complete binding or
 * an exception.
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

public final class ControllerNotificationChangeTypeSpeedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final LinearLayout dialogContainer;

  /**
   * Same object as the root view, because bind casts the root instead of searching for it.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final RadioButton fixedRadioButton;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton roadRadioButton;

  @NonNull
  public final TextView tvTitle;

  private ControllerNotificationChangeTypeSpeedBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnDismiss, @NonNull Button btnOk, @NonNull View clickableBackground,
      @NonNull LinearLayout dialogContainer, @NonNull FrameLayout dialogWindow,
      @NonNull RadioButton fixedRadioButton, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton roadRadioButton, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.clickableBackground = clickableBackground;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.fixedRadioButton = fixedRadioButton;
    this.radioGroup = radioGroup;
    this.roadRadioButton = roadRadioButton;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationChangeTypeSpeedBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root's layout parameters are not resolved against any
    // container, and the view stays detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationChangeTypeSpeedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and is added by addView only when asked, so a null
    // parent combined with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.controller_notification_change_type_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationChangeTypeSpeedBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. Any break can then report exactly the view
    // that failed, and checks stop at the first failure in declaration order.
    missingId: {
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

      // The root is cast rather than looked up, which throws ClassCastException if the layout's
      // root is not a FrameLayout.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      // This ID comes from the app's own R class while the others use another package's R class;
      // each must match the ID the layout actually assigns.
      id = R.id.fixedRadioButton;
      RadioButton fixedRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (fixedRadioButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.roadRadioButton;
      RadioButton roadRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (roadRadioButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ControllerNotificationChangeTypeSpeedBinding((FrameLayout) rootView, btnDismiss,
          btnOk, clickableBackground, dialogContainer, dialogWindow, fixedRadioButton, radioGroup,
          roadRadioButton, tvTitle);
    }
    // Reached only through a break. For example, a layout lacking btn_ok passes the dismiss check
    // and reports the resource name of btn_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
