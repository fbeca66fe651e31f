/*
 * Binds a layout with a FrameLayout root to typed fields for its two buttons, containers, scroll
 * view, divider and title. It follows the same path as the other bindings: inflate builds the
 * tree, bind finds each required child in turn and passes them to a private constructor, and the
 * first absent ID ends the process with a NullPointerException naming it. The root is exposed both
 * through getRoot and as dialogWindow.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

/**
 * Cannot change after construction. It can be obtained only through bind, because the constructor
 * is private.
 */
public final class ControllerSettingsVisibleCamerasBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout buttonsSection;

  /**
   * A LinearLayout container. The binding exposes it but adds no children to it, so any entries
   * come from the layout or from callers.
   */
  @NonNull
  public final LinearLayout checkBoxesLinearLayout;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final ConstraintLayout dialogContainer;

  /**
   * The root FrameLayout itself, the same object as rootView.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final View divider;

  @NonNull
  public final ScrollView settingsScrollView;

  @NonNull
  public final TextView tvTitle;

  private ControllerSettingsVisibleCamerasBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnDismiss, @NonNull Button btnOk, @NonNull LinearLayout buttonsSection,
      @NonNull LinearLayout checkBoxesLinearLayout, @NonNull View clickableBackground,
      @NonNull ConstraintLayout dialogContainer, @NonNull FrameLayout dialogWindow,
      @NonNull View divider, @NonNull ScrollView settingsScrollView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.buttonsSection = buttonsSection;
    this.checkBoxesLinearLayout = checkBoxesLinearLayout;
    this.clickableBackground = clickableBackground;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.divider = divider;
    this.settingsScrollView = settingsScrollView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSettingsVisibleCamerasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSettingsVisibleCamerasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params. When attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.controller_settings_visible_cameras, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSettingsVisibleCamerasBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // of the block so its ID can be reported.
    int id;
    // Any break leaves id holding the lookup that failed. A full pass returns from inside the
    // block and skips the error path.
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

      id = R.id.buttonsSection;
      LinearLayout buttonsSection = ViewBindings.findChildViewById(rootView, id);
      if (buttonsSection == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.checkBoxesLinearLayout;
      LinearLayout checkBoxesLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxesLinearLayout == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.clickableBackground;
      View clickableBackground = ViewBindings.findChildViewById(rootView, id);
      if (clickableBackground == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.dialog_container;
      ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      // Taken by cast rather than lookup, because findChildViewById searches only descendants. A
      // root that is not a FrameLayout throws ClassCastException here, once the six lookups above
      // have all succeeded.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.settingsScrollView;
      ScrollView settingsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (settingsScrollView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is cast again for the private field, so getRoot() and dialogWindow return the
      // same view.
      return new ControllerSettingsVisibleCamerasBinding((FrameLayout) rootView, btnDismiss, btnOk,
          buttonsSection, checkBoxesLinearLayout, clickableBackground, dialogContainer, dialogWindow,
          divider, settingsScrollView, tvTitle);
    }
    // For example, if btn_ok is absent, the message carries its full resource name, and none of
    // the later lookups run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
