/*
 * Maps the units list dialog layout to a holder with its title, list, container, divider and
 * clickable background views, plus the root FrameLayout. bind looks up the five child views one
 * after another and stops at the first one that is missing; it builds the holder only when all
 * five are found. The root is exposed both through getRoot and as dialogWindow, and these are the
 * same object. inflate only creates the view tree and hands its root to bind.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class DialogUnitsListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View clickableBackground;

  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final FrameLayout dialogWindow;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RecyclerView unitsRecyclerView;

  private DialogUnitsListBinding(@NonNull FrameLayout rootView, @NonNull View bottomDivider,
      @NonNull View clickableBackground, @NonNull LinearLayout dialogContainer,
      @NonNull FrameLayout dialogWindow, @NonNull TextView tvTitle,
      @NonNull RecyclerView unitsRecyclerView) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.clickableBackground = clickableBackground;
    this.dialogContainer = dialogContainer;
    this.dialogWindow = dialogWindow;
    this.tvTitle = tvTitle;
    this.unitsRecyclerView = unitsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUnitsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUnitsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_units_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUnitsListBinding bind(@NonNull View rootView) {
    // id sits outside the labeled block so that its last assigned value survives a break and tells
    // the exception which lookup failed.
    int id;
    missingId: {
      id = online.iotplatform.iotsolution.R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      // The order decides what gets reported: if both clickableBackground and tvTitle were
      // missing, bind stops here, and only clickableBackground appears in the message.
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

      // No null check is needed because this is the root itself. The cast still throws a
      // ClassCastException if the root is not a FrameLayout, and that failure comes only after the
      // three earlier lookups have succeeded.
      FrameLayout dialogWindow = (FrameLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitsRecyclerView;
      RecyclerView unitsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (unitsRecyclerView == null) {
        break missingId;
      }

      return new DialogUnitsListBinding((FrameLayout) rootView, bottomDivider, clickableBackground,
          dialogContainer, dialogWindow, tvTitle, unitsRecyclerView);
    }
    // getResourceName resolves the id against rootView's resources, so the message reads the fixed
    // prefix followed by the package-qualified name of the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
