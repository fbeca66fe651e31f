/*
 * Holds typed references to the five views of the item_command layout, obtained either by
 * inflating that layout or by looking the views up in a tree that is already inflated. Both
 * inflate overloads end in bind. bind resolves each required child id in a fixed order and either
 * returns a complete binding or throws, so a caller never receives a binding with a null view. The
 * binding keeps no other state; each field points at a view inside the root's hierarchy.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemCommandBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView arrowImageView;

  @NonNull
  public final TextView commandTextView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView notSupportedForTextView;

  @NonNull
  public final AppCompatImageView notSupportedImageView;

  /**
   * Private, so instances come only from bind, after it has found every view.
   */
  private ItemCommandBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView arrowImageView, @NonNull TextView commandTextView,
      @NonNull View divider, @NonNull TextView notSupportedForTextView,
      @NonNull AppCompatImageView notSupportedImageView) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.commandTextView = commandTextView;
    this.divider = divider;
    this.notSupportedForTextView = notSupportedForTextView;
    this.notSupportedImageView = notSupportedImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCommandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the inflater build layout params from parent, while attaching is
    // left to the addView below. parent must be non-null when attachToParent is true, or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_command, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCommandBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so at the first failure id still holds the view that
    // was not found. For example, if arrowImageView resolves but commandTextView does not, the
    // break leaves commandTextView's id in id, and the later lookups never run.
    missingId: {
      // Most ids come from the online.iotplatform.iotsolution resources, while divider comes from
      // com.jalberix.bravaro. Both must resolve inside this layout.
      id = online.iotplatform.iotsolution.R.id.arrowImageView;
      AppCompatImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.commandTextView;
      TextView commandTextView = ViewBindings.findChildViewById(rootView, id);
      if (commandTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notSupportedForTextView;
      TextView notSupportedForTextView = ViewBindings.findChildViewById(rootView, id);
      if (notSupportedForTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notSupportedImageView;
      AppCompatImageView notSupportedImageView = ViewBindings.findChildViewById(rootView, id);
      if (notSupportedImageView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here even after every child lookup succeeded.
      return new ItemCommandBinding((ConstraintLayout) rootView, arrowImageView, commandTextView,
          divider, notSupportedForTextView, notSupportedImageView);
    }
    // getResourceName turns the failing integer id into its full package:type/name form, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
