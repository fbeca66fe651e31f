/*
 * Binds the views of the controller_dialog_radio_group_layers layout, a dialog with a title, a
 * scrollable radio group, a divider and a button row holding dismiss and OK buttons. Each inflate
 * overload inflates the layout, attaches it only when asked, and passes the root to bind. bind
 * resolves every child by ID, failing fast on the first one it cannot find. The IDs come from
 * three R classes: the bravaro, iotsolution and faq packages. The layout file has to declare each
 * view under the ID from the class the lookup uses.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerDialogRadioGroupLayersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDismiss;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout buttonsSection;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final ConstraintLayout dialogContainer;

  /**
   * Points at the root FrameLayout itself and is not a separate child, so it is the same object
   * getRoot returns.
   */
  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final View divider;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvTitle;

  private ControllerDialogRadioGroupLayersBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnDismiss, @NonNull Button btnOk, @NonNull LinearLayout buttonsSection,
      @NonNull View clickableBackground, @NonNull ConstraintLayout dialogContainer,
      @NonNull FrameLayout dialogWindow, @NonNull View divider, @NonNull RadioGroup radioGroup,
      @NonNull ScrollView scrollView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnOk = btnOk;
    this.buttonsSection = buttonsSection;
    this.clickableBackground = clickableBackground;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.divider = divider;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload that inflates without a parent, which leaves the root's XML layout params
   * unresolved and the view detached.
   */
  @NonNull
  public static ControllerDialogRadioGroupLayersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attachment, and attachment happens through addView only when
   * requested, so a null parent is acceptable only with attachToParent false.
   */
  @NonNull
  public static ControllerDialogRadioGroupLayersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_dialog_radio_group_layers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children in field order and returns a binding only when all nine children are
   * present, together with the root cast to FrameLayout.
   */
  @NonNull
  public static ControllerDialogRadioGroupLayersBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error below.
    int id;
    missingId: {
      Button btnDismiss = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.btn_dismiss);
      if (btnDismiss == null) {
        id = online.iotplatform.iotsolution.R.id.btn_dismiss;
        break missingId;
      }

      Button btnOk = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.btn_ok);
      if (btnOk == null) {
        id = online.iotplatform.iotsolution.R.id.btn_ok;
        break missingId;
      }

      // buttonsSection and divider use com.jalberix.bravaro.R IDs, unlike the iotsolution IDs
      // around them, so renaming them in the layout means matching that class.
      LinearLayout buttonsSection = ViewBindings.findChildViewById(rootView, R.id.buttonsSection);
      if (buttonsSection == null) {
        id = R.id.buttonsSection;
        break missingId;
      }

      View clickableBackground = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.clickableBackground);
      if (clickableBackground == null) {
        id = online.iotplatform.iotsolution.R.id.clickableBackground;
        break missingId;
      }

      ConstraintLayout dialogContainer = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.dialog_container);
      if (dialogContainer == null) {
        id = online.iotplatform.iotsolution.R.id.dialog_container;
        break missingId;
      }

      // The root is taken by cast because the child lookup skips the root view, and a
      // non-FrameLayout root throws ClassCastException here.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        id = R.id.divider;
        break missingId;
      }

      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.radio_group);
      if (radioGroup == null) {
        id = online.iotplatform.iotsolution.R.id.radio_group;
        break missingId;
      }

      // This ID is taken from com.jalberix.faq.R, so the layout's ScrollView must carry that same
      // resource ID.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, com.jalberix.faq.R.id.scrollView);
      if (scrollView == null) {
        id = com.jalberix.faq.R.id.scrollView;
        break missingId;
      }

      TextView tvTitle = ViewBindings.findChildViewById(rootView, online.iotplatform.iotsolution.R.id.tv_title);
      if (tvTitle == null) {
        id = online.iotplatform.iotsolution.R.id.tv_title;
        break missingId;
      }

      // Arguments must follow constructor order exactly: btnDismiss and btnOk are both Button, and
      // clickableBackground and divider are both View, so swapping either pair compiles but binds
      // the wrong widgets.
      return new ControllerDialogRadioGroupLayersBinding((FrameLayout) rootView, btnDismiss, btnOk,
          buttonsSection, clickableBackground, dialogContainer, dialogWindow, divider, radioGroup,
          scrollView, tvTitle);
    }
    // Resolves the missing ID to its resource name so the exception reports which layout entry is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
