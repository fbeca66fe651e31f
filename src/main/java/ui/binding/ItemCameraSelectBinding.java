/*
 * Binds the two required children of the item_camera_select layout, a CheckBox and a label
 * TextView, to final fields. The inflate overloads build the tree and pass its root to bind, which
 * checks checkBox and then label, and throws naming the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import online.iotplatform.iotsolution.R;

/** View binding of item_camera_select.xml. */
public final class ItemCameraSelectBinding implements ViewBinding {
  /**
   * Exposed through getRoot, which returns the narrower ConstraintLayout type.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.CheckBox checkBox;

  @NonNull
  public final android.widget.TextView label;

  private ItemCameraSelectBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.CheckBox checkBox, @NonNull android.widget.TextView label) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.label = label;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCameraSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCameraSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which bind needs. Attaching,
    // when requested, happens separately and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_camera_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCameraSelectBinding bind(@NonNull View rootView) {
    int id;
    // If checkBox is absent, id stays at checkBox and label is never searched.
    missingId: {
      id = R.id.checkBox;
      android.widget.CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.label;
      android.widget.TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the given tree is not a ConstraintLayout.
      return new ItemCameraSelectBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, checkBox, label);
    }
    // The message names the ID as package:id/entry, for example ending in "id/label".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
