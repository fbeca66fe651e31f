/*
 * Gives typed references to the controller_move_out_alert layout: a close button, a text view and
 * the ConstraintLayout root. inflate creates the tree and calls bind, which looks up the two
 * children by id and throws, naming the first one absent.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerMoveOutAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonClose;

  /**
   * This is the root itself, stored under a second name because the root view carries this id.
   */
  @NonNull
  public final ConstraintLayout noConnectionLayout;

  @NonNull
  public final TextView textView;

  private ControllerMoveOutAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonClose, @NonNull ConstraintLayout noConnectionLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.noConnectionLayout = noConnectionLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerMoveOutAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerMoveOutAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives layout params. A true attachToParent
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.controller_move_out_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerMoveOutAlertBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.buttonClose;
      AppCompatButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout. No id is
      // assigned, since nothing can be missing here.
      ConstraintLayout noConnectionLayout = (ConstraintLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ControllerMoveOutAlertBinding((ConstraintLayout) rootView, buttonClose,
          noConnectionLayout, textView);
    }
    // Names the first missing child, either buttonClose or textView, by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
