/*
 * Binds the item_content_visibility layout, whose root is a CheckableConstraintLayout holding a
 * check box, a divider, a unit icon and a unit name. The root is exposed twice, through getRoot
 * and as checkableLayout, and both refer to the same view. inflate builds the tree and hands it to
 * bind. bind resolves the four children in a fixed order and throws NullPointerException naming
 * the first one that is missing.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.CheckableConstraintLayout;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class ItemContentVisibilityBinding implements ViewBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  /**
   * Same object as rootView; bind takes it from the root rather than searching for it.
   */
  @NonNull
  public final CheckableConstraintLayout checkableLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitNameTextView;

  private ItemContentVisibilityBinding(@NonNull CheckableConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull CheckableConstraintLayout checkableLayout,
      @NonNull View divider, @NonNull IconImageView unitIconImageView,
      @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.checkableLayout = checkableLayout;
    this.divider = divider;
    this.unitIconImageView = unitIconImageView;
    this.unitNameTextView = unitNameTextView;
  }

  @Override
  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContentVisibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContentVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params. The explicit addView runs only when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_content_visibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContentVisibilityBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id the error names when several are missing. For example,
    // with both checkBox and divider absent, only checkBox's id is reported.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      // Not looked up by id because it is the root itself: findChildViewById searches only below
      // rootView, so it could never return the root. If the root is not a
      // CheckableConstraintLayout, this cast throws ClassCastException before the remaining
      // lookups run.
      CheckableConstraintLayout checkableLayout = (CheckableConstraintLayout) rootView;

      // The divider id comes from this app's R, unlike the others, which come from
      // online.iotplatform.iotsolution.R.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitIconImageView;
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitNameTextView;
      TextView unitNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      return new ItemContentVisibilityBinding((CheckableConstraintLayout) rootView, checkBox,
          checkableLayout, divider, unitIconImageView, unitNameTextView);
    }
    // id still holds the id that failed, and getResourceName expands it to its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
