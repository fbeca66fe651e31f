/*
 * Gives typed, final references to the views of the
 * controller_notification_edit_params_in_messages layout so screen code does not repeat id
 * lookups. Both inflate overloads build the view tree and pass its root to bind. bind resolves
 * each required child by id in a fixed order and hands them all to the private constructor. If any
 * child is absent, bind stops at the first missing id and throws a NullPointerException naming
 * that resource.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jalberix.bravaro.R;

public final class ControllerNotificationEditParamsInMessagesBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value of getRoot; reportsCoordinator holds this same object,
   * since bind fills both from the root view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final ImageView editDone;

  @NonNull
  public final EditText highValueTextView;

  @NonNull
  public final RadioGroup inOutRadioGroup;

  @NonNull
  public final RadioButton inRadioButton;

  @NonNull
  public final TextInputLayout inputLayoutMax;

  @NonNull
  public final TextInputLayout inputLayoutMin;

  @NonNull
  public final EditText lowValueTextView;

  @NonNull
  public final RadioButton outRadioButton;

  /**
   * Not found by id: bind casts the root itself into this field, so it is identical to rootView
   * rather than a child of it.
   */
  @NonNull
  public final CoordinatorLayout reportsCoordinator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tv;

  @NonNull
  public final LinearLayout valuesContainer;

  /**
   * Private, so bind is the only way to build an instance; by the time it runs, every child
   * argument has been checked non-null.
   */
  private ControllerNotificationEditParamsInMessagesBinding(
      @NonNull CoordinatorLayout rootView, @NonNull LinearLayout dialogContainer,
      @NonNull ImageView editDone, @NonNull EditText highValueTextView,
      @NonNull RadioGroup inOutRadioGroup, @NonNull RadioButton inRadioButton,
      @NonNull TextInputLayout inputLayoutMax, @NonNull TextInputLayout inputLayoutMin,
      @NonNull EditText lowValueTextView, @NonNull RadioButton outRadioButton,
      @NonNull CoordinatorLayout reportsCoordinator, @NonNull Toolbar toolbar,
      @NonNull TextView tv, @NonNull LinearLayout valuesContainer) {
    this.rootView = rootView;
    this.dialogContainer = dialogContainer;
    this.editDone = editDone;
    this.highValueTextView = highValueTextView;
    this.inOutRadioGroup = inOutRadioGroup;
    this.inRadioButton = inRadioButton;
    this.inputLayoutMax = inputLayoutMax;
    this.inputLayoutMin = inputLayoutMin;
    this.lowValueTextView = lowValueTextView;
    this.outRadioButton = outRadioButton;
    this.reportsCoordinator = reportsCoordinator;
    this.toolbar = toolbar;
    this.tv = tv;
    this.valuesContainer = valuesContainer;
  }

  /**
   * With the inflate methods this is the freshly inflated root, which is already inside parent
   * only if attachToParent was true.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * No parent means the root gets no layout params from a container, and the caller must add it to
   * a view hierarchy itself.
   */
  @NonNull
  public static ControllerNotificationEditParamsInMessagesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationEditParamsInMessagesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; parent, when given, only supplies layout params, and
    // attaching happens below so bind sees the same root in both cases.
    View root = inflater.inflate(R.layout.controller_notification_edit_params_in_messages, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationEditParamsInMessagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so a null result breaks out of this block with id
    // still holding the failed one. The checks run top to bottom, so with several views missing
    // only the first in this order is reported.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.dialog_container;
      LinearLayout dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.editDone;
      ImageView editDone = ViewBindings.findChildViewById(rootView, id);
      if (editDone == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.highValueTextView;
      EditText highValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (highValueTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.inOutRadioGroup;
      RadioGroup inOutRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (inOutRadioGroup == null) {
        break missingId;
      }

      id = R.id.inRadioButton;
      RadioButton inRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (inRadioButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.inputLayoutMax;
      TextInputLayout inputLayoutMax = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutMax == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.inputLayoutMin;
      TextInputLayout inputLayoutMin = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutMin == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.lowValueTextView;
      EditText lowValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (lowValueTextView == null) {
        break missingId;
      }

      id = R.id.outRadioButton;
      RadioButton outRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (outRadioButton == null) {
        break missingId;
      }

      // The root must itself be a CoordinatorLayout; any other type fails here with a
      // ClassCastException instead of the missing-view error.
      CoordinatorLayout reportsCoordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.values_container;
      LinearLayout valuesContainer = ViewBindings.findChildViewById(rootView, id);
      if (valuesContainer == null) {
        break missingId;
      }

      // Reached only when every lookup found its view; the root is cast again for rootView,
      // yielding the same object as reportsCoordinator.
      return new ControllerNotificationEditParamsInMessagesBinding((CoordinatorLayout) rootView,
          dialogContainer, editDone, highValueTextView, inOutRadioGroup, inRadioButton,
          inputLayoutMax, inputLayoutMin, lowValueTextView, outRadioButton, reportsCoordinator,
          toolbar, tv, valuesContainer);
    }
    // Runs only after a break; getResourceName converts the failed id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
