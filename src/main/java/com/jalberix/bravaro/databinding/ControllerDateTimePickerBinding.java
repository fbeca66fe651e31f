/*
 * Exposes the views of the date-time picker layout under a FrameLayout root: dismiss, OK and
 * switch buttons, a CalendarView, a TimePicker, a title TextView, two ConstraintLayouts, a
 * background view and a divider. inflate creates the tree and delegates to bind. bind resolves ten
 * children by ID in declaration order and also reuses the root as dialogWindow. A missing child
 * stops bind with a NullPointerException carrying that child's resource name.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerDateTimePickerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ConstraintLayout buttonsSection;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final CalendarView datePicker;

  @NonNull
  public final ConstraintLayout dialogContainer;

  /**
   * Always the same object as rootView; it is not looked up by ID.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final View divider;

  @NonNull
  public final Button switchButton;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final TextView tvTitle;

  private ControllerDateTimePickerBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnDismiss, @NonNull Button btnOk,
      @NonNull ConstraintLayout buttonsSection, @NonNull View clickableBackground,
      @NonNull CalendarView datePicker, @NonNull ConstraintLayout dialogContainer,
      @NonNull FrameLayout dialogWindow, @NonNull View divider, @NonNull Button switchButton,
      @NonNull TimePicker timePicker, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.buttonsSection = buttonsSection;
    this.clickableBackground = clickableBackground;
    this.datePicker = datePicker;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.divider = divider;
    this.switchButton = switchButton;
    this.timePicker = timePicker;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerDateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerDateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when non-null, only shapes the root's layout parameters. A true attachToParent
    // requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.controller_date_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerDateTimePickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The fields btnDismiss, btnOk, dialogContainer and tvTitle map to the underscored IDs
      // btn_dismiss, btn_ok, dialog_container and tv_title.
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

      // buttonsSection and divider take IDs from com.jalberix.bravaro.R, unlike the others; both must
      // match the IDs in the layout or the lookup returns null.
      id = R.id.buttonsSection;
      ConstraintLayout buttonsSection = ViewBindings.findChildViewById(rootView, id);
      if (buttonsSection == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.datePicker;
      CalendarView datePicker = ViewBindings.findChildViewById(rootView, id);
      if (datePicker == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.dialog_container;
      ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // The root is taken as dialogWindow without a search, because findChildViewById only looks
      // beneath the root. The cast throws ClassCastException if the layout's top element is not a
      // FrameLayout. It happens before divider, switchButton, timePicker and tvTitle are checked.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.switchButton;
      Button switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.timePicker;
      // Example: with every view present except timePicker, eight lookups succeed, id is left at
      // timePicker's ID, and tvTitle is never searched.
      TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed both as the root and, through dialogWindow, as a separate field, so the
      // two fields refer to one view.
      return new ControllerDateTimePickerBinding((FrameLayout) rootView, btnDismiss, btnOk,
          buttonsSection, clickableBackground, datePicker, dialogContainer, dialogWindow, divider,
          switchButton, timePicker, tvTitle);
    }
    // The message is the fixed prefix joined to a name like <package>:id/tv_title. bind either
    // returns a complete binding or throws, so this exception is how callers learn of a mismatched
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
