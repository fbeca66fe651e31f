/*
 * Holds direct references to the views of the geofences visibility layout, so callers reach them
 * without repeated lookups. The inflate overloads build the tree from
 * R.layout.controller_geofences_visibility and hand its root to bind, which finds every required
 * child by id and passes them all to the private constructor. bind can also be called on its own
 * for a tree inflated elsewhere. A call either yields an instance with every field set or throws,
 * so no field is null afterwards. The root must be a CoordinatorLayout, because bind casts it.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.jalberix.bravaro.presentation.support.views.EditTextWithSuffix;

public final class ControllerGeofencesVisibilityBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView editDone;

  @NonNull
  public final TextInputLayout inputLayoutMax;

  @NonNull
  public final TextInputLayout inputLayoutMin;

  @NonNull
  public final EditTextWithSuffix maxVisibilityTextView;

  @NonNull
  public final EditTextWithSuffix minVisibilityTextView;

  @NonNull
  public final CoordinatorLayout reportsCoordinator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View topDivider;

  @NonNull
  public final ConstraintLayout visibilityConstraint;

  @NonNull
  public final FrameLayout visibilityFrame;

  @NonNull
  public final TextView visibilityTextView;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument.
   */
  private ControllerGeofencesVisibilityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View bottomDivider, @NonNull ImageView editDone,
      @NonNull TextInputLayout inputLayoutMax, @NonNull TextInputLayout inputLayoutMin,
      @NonNull EditTextWithSuffix maxVisibilityTextView,
      @NonNull EditTextWithSuffix minVisibilityTextView,
      @NonNull CoordinatorLayout reportsCoordinator, @NonNull Toolbar toolbar,
      @NonNull View topDivider, @NonNull ConstraintLayout visibilityConstraint,
      @NonNull FrameLayout visibilityFrame, @NonNull TextView visibilityTextView) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.editDone = editDone;
    this.inputLayoutMax = inputLayoutMax;
    this.inputLayoutMin = inputLayoutMin;
    this.maxVisibilityTextView = maxVisibilityTextView;
    this.minVisibilityTextView = minVisibilityTextView;
    this.reportsCoordinator = reportsCoordinator;
    this.toolbar = toolbar;
    this.topDivider = topDivider;
    this.visibilityConstraint = visibilityConstraint;
    this.visibilityFrame = visibilityFrame;
    this.visibilityTextView = visibilityTextView;
  }

  /**
   * Satisfies ViewBinding with the narrower CoordinatorLayout return type, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerGeofencesVisibilityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerGeofencesVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can build layout params for the root, but
    // attaching is done by hand below so that bind always receives the layout's own root rather
    // than the parent.
    View root = inflater.inflate(R.layout.controller_geofences_visibility, parent, false);
    // With attachToParent true the parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the layout lacks any required child, so inflate never returns a partial
    // binding.
    return bind(root);
  }

  @NonNull
  public static ControllerGeofencesVisibilityBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in field order, and the first absent id ends the block, so later ids are not
    // checked. For example, if editDone is missing, id still holds editDone's id when the break
    // lands, and the message names that resource.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.bottomDivider;
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // which is why reportsCoordinator is not found this way.
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.editDone;
      ImageView editDone = ViewBindings.findChildViewById(rootView, id);
      if (editDone == null) {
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

      id = online.iotplatform.iotsolution.R.id.maxVisibilityTextView;
      EditTextWithSuffix maxVisibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxVisibilityTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.minVisibilityTextView;
      EditTextWithSuffix minVisibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (minVisibilityTextView == null) {
        break missingId;
      }

      // Cast, not looked up; throws ClassCastException if the layout's root is some other view
      // type.
      CoordinatorLayout reportsCoordinator = (CoordinatorLayout) rootView;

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

      // This id and the next come from com.jalberix.bravaro.R, while the others come from
      // online.iotplatform.iotsolution.R. The layout must carry ids that match whichever R class
      // is used here.
      id = R.id.visibilityConstraint;
      ConstraintLayout visibilityConstraint = ViewBindings.findChildViewById(rootView, id);
      if (visibilityConstraint == null) {
        break missingId;
      }

      id = R.id.visibilityFrame;
      FrameLayout visibilityFrame = ViewBindings.findChildViewById(rootView, id);
      if (visibilityFrame == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.visibilityTextView;
      TextView visibilityTextView = ViewBindings.findChildViewById(rootView, id);
      if (visibilityTextView == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and reportsCoordinator refer to
      // one object.
      return new ControllerGeofencesVisibilityBinding((CoordinatorLayout) rootView, bottomDivider,
          editDone, inputLayoutMax, inputLayoutMin, maxVisibilityTextView, minVisibilityTextView,
          reportsCoordinator, toolbar, topDivider, visibilityConstraint, visibilityFrame,
          visibilityTextView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown instead of returning null, so callers need no null check but must
    // expect this on a layout that lacks a child.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
