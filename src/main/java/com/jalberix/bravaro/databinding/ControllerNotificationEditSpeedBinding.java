/*
 * Binds the controller_notification_edit_speed layout to typed fields so callers can work with its
 * inputs, dividers and toolbar directly. The inflate overloads create the tree and delegate to
 * bind. bind checks every required view by id, one after another, and only then calls the private
 * constructor with the full set. A missing view ends binding at the first absent id with a
 * NullPointerException carrying that id's resource name.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.jalberix.bravaro.R;

public final class ControllerNotificationEditSpeedBinding implements ViewBinding {
  /**
   * Returned by getRoot; reportsCoordinator is this same instance because both come from the root
   * passed to bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout controlType;

  /**
   * Typed as plain View, so any view class carrying this id satisfies the lookup; the same holds
   * for the other View-typed divider fields.
   */
  @NonNull
  public final View controlTypeDivider;

  @NonNull
  public final TextView controlTypeHint;

  @NonNull
  public final TextView controlTypeTextView;

  @NonNull
  public final ImageView editDone;

  @NonNull
  public final EditText highSpeedTextView;

  @NonNull
  public final TextInputLayout inputLayoutMax;

  @NonNull
  public final TextInputLayout inputLayoutMin;

  @NonNull
  public final EditText lowSpeedTextView;

  @NonNull
  public final FrameLayout permittedSpeed;

  @NonNull
  public final View permittedSpeedBottomDivider;

  @NonNull
  public final View permittedSpeedDivider;

  @NonNull
  public final TextView permittedSpeedTextView;

  /**
   * Set by casting the root, not by a child lookup, so it always equals rootView.
   */
  @NonNull
  public final CoordinatorLayout reportsCoordinator;

  @NonNull
  public final ConstraintLayout speedConstraint;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topDivider;

  /**
   * Only bind calls this, after confirming each child reference is non-null, so the public fields
   * never hold null.
   */
  private ControllerNotificationEditSpeedBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout controlType, @NonNull View controlTypeDivider,
      @NonNull TextView controlTypeHint, @NonNull TextView controlTypeTextView,
      @NonNull ImageView editDone, @NonNull EditText highSpeedTextView,
      @NonNull TextInputLayout inputLayoutMax, @NonNull TextInputLayout inputLayoutMin,
      @NonNull EditText lowSpeedTextView, @NonNull FrameLayout permittedSpeed,
      @NonNull View permittedSpeedBottomDivider, @NonNull View permittedSpeedDivider,
      @NonNull TextView permittedSpeedTextView, @NonNull CoordinatorLayout reportsCoordinator,
      @NonNull ConstraintLayout speedConstraint, @NonNull Toolbar toolbar,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.controlType = controlType;
    this.controlTypeDivider = controlTypeDivider;
    this.controlTypeHint = controlTypeHint;
    this.controlTypeTextView = controlTypeTextView;
    this.editDone = editDone;
    this.highSpeedTextView = highSpeedTextView;
    this.inputLayoutMax = inputLayoutMax;
    this.inputLayoutMin = inputLayoutMin;
    this.lowSpeedTextView = lowSpeedTextView;
    this.permittedSpeed = permittedSpeed;
    this.permittedSpeedBottomDivider = permittedSpeedBottomDivider;
    this.permittedSpeedDivider = permittedSpeedDivider;
    this.permittedSpeedTextView = permittedSpeedTextView;
    this.reportsCoordinator = reportsCoordinator;
    this.speedConstraint = speedConstraint;
    this.toolbar = toolbar;
    this.topDivider = topDivider;
  }

  /**
   * For a binding made by inflate, this is the inflated layout root, attached to parent only when
   * attachToParent was true.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached and without container layout params; the caller is responsible for
   * placing it.
   */
  @NonNull
  public static ControllerNotificationEditSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationEditSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; parent, if any, is used only to generate
    // layout params for the root.
    View root = inflater.inflate(R.layout.controller_notification_edit_speed, parent, false);
    // A true attachToParent requires a non-null parent, since addView is invoked on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the root whether or not it was attached, so the lookups see the same tree
    // either way.
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationEditSpeedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each lookup and never after, so when a lookup yields null the break
    // leaves id naming exactly the view that was not found. For example, if permittedSpeed and
    // toolbar were both absent, the message would name permittedSpeed, since its check comes
    // first.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.controlType;
      // findChildViewById returns whatever type the variable asks for. A view with this id but of
      // another class fails with ClassCastException at this assignment rather than reaching the
      // null check.
      FrameLayout controlType = ViewBindings.findChildViewById(rootView, id);
      if (controlType == null) {
        break missingId;
      }

      id = R.id.controlTypeDivider;
      View controlTypeDivider = ViewBindings.findChildViewById(rootView, id);
      if (controlTypeDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.controlTypeHint;
      TextView controlTypeHint = ViewBindings.findChildViewById(rootView, id);
      if (controlTypeHint == null) {
        break missingId;
      }

      id = R.id.controlTypeTextView;
      TextView controlTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (controlTypeTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.editDone;
      ImageView editDone = ViewBindings.findChildViewById(rootView, id);
      if (editDone == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.highSpeedTextView;
      EditText highSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (highSpeedTextView == null) {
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

      id = online.iotplatform.iotsolution.R.id.lowSpeedTextView;
      EditText lowSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (lowSpeedTextView == null) {
        break missingId;
      }

      id = R.id.permittedSpeed;
      FrameLayout permittedSpeed = ViewBindings.findChildViewById(rootView, id);
      if (permittedSpeed == null) {
        break missingId;
      }

      id = R.id.permittedSpeedBottomDivider;
      View permittedSpeedBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (permittedSpeedBottomDivider == null) {
        break missingId;
      }

      id = R.id.permittedSpeedDivider;
      View permittedSpeedDivider = ViewBindings.findChildViewById(rootView, id);
      if (permittedSpeedDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.permittedSpeedTextView;
      TextView permittedSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (permittedSpeedTextView == null) {
        break missingId;
      }

      // Requires the root to be a CoordinatorLayout; otherwise a ClassCastException ends binding
      // here, before speedConstraint and the later views are checked.
      CoordinatorLayout reportsCoordinator = (CoordinatorLayout) rootView;

      id = R.id.speedConstraint;
      ConstraintLayout speedConstraint = ViewBindings.findChildViewById(rootView, id);
      if (speedConstraint == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // All lookups succeeded; the second cast of the root gives rootView, the same object already
      // held in reportsCoordinator.
      return new ControllerNotificationEditSpeedBinding((CoordinatorLayout) rootView, controlType,
          controlTypeDivider, controlTypeHint, controlTypeTextView, editDone, highSpeedTextView,
          inputLayoutMax, inputLayoutMin, lowSpeedTextView, permittedSpeed,
          permittedSpeedBottomDivider, permittedSpeedDivider, permittedSpeedTextView,
          reportsCoordinator, speedConstraint, toolbar, topDivider);
    }
    // Only reached through a break; the id is resolved to its full resource name so the exception
    // shows which layout element is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind's @NonNull promise, so it never returns a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
