/*
 * Binds the camera settings item layout under a root ConstraintLayout. It holds a title, a name
 * field built on BackPressedEditText inside its own FrameLayout layer, an auto-save check box with
 * its label and layer, a background frame and three dividers. bind tries ten child ids in order,
 * reusing the shared id variable for each, and gives up at the first lookup that returns null.
 * inflate creates the view tree and passes it to bind, and a holder is built only when all ten
 * views exist.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.BackPressedEditText;

public final class ItemCameraSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout autoSaveLayer;

  /**
   * bind assigns the lookup result to this type, so the view under this id must be an
   * AppCompatCheckBox or a subclass; otherwise a ClassCastException is thrown.
   */
  @NonNull
  public final AppCompatCheckBox autoSaveSwitch;

  @NonNull
  public final TextView autoSaveTextView;

  @NonNull
  public final FrameLayout background;

  @NonNull
  public final View bottomDivider;

  /**
   * The same type rule applies here: the view under the cameraName id must be the app's
   * BackPressedEditText or a subclass, not a plain EditText.
   */
  @NonNull
  public final BackPressedEditText cameraName;

  @NonNull
  public final FrameLayout cameraNameLayer;

  @NonNull
  public final View middleDivider;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final View topDivider;

  private ItemCameraSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout autoSaveLayer, @NonNull AppCompatCheckBox autoSaveSwitch,
      @NonNull TextView autoSaveTextView, @NonNull FrameLayout background,
      @NonNull View bottomDivider, @NonNull BackPressedEditText cameraName,
      @NonNull FrameLayout cameraNameLayer, @NonNull View middleDivider,
      @NonNull TextView titleTextView, @NonNull View topDivider) {
    this.rootView = rootView;
    this.autoSaveLayer = autoSaveLayer;
    this.autoSaveSwitch = autoSaveSwitch;
    this.autoSaveTextView = autoSaveTextView;
    this.background = background;
    this.bottomDivider = bottomDivider;
    this.cameraName = cameraName;
    this.cameraNameLayer = cameraNameLayer;
    this.middleDivider = middleDivider;
    this.titleTextView = titleTextView;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCameraSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCameraSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Example: inflate(inflater) passes a null parent and false, so the row is created without
    // parent layout parameters and is attached nowhere. Calling this overload with attachToParent
    // true and a null parent would fail at addView.
    View root = inflater.inflate(R.layout.item_camera_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCameraSettingsBinding bind(@NonNull View rootView) {
    // All ten lookups share this variable. If, say, autoSaveTextView and cameraName were both
    // absent, id still holds the autoSaveTextView id at the break, so only that name appears in
    // the message.
    int id;
    missingId: {
      id = online.iotplatform.iotsolution.R.id.autoSaveLayer;
      FrameLayout autoSaveLayer = ViewBindings.findChildViewById(rootView, id);
      if (autoSaveLayer == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.autoSaveSwitch;
      AppCompatCheckBox autoSaveSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoSaveSwitch == null) {
        break missingId;
      }

      // Here and for background and middleDivider, the ids come from the app's own R class, while
      // the rest come from another package's R class; either way, each view must be a child of
      // this layout.
      id = R.id.autoSaveTextView;
      TextView autoSaveTextView = ViewBindings.findChildViewById(rootView, id);
      if (autoSaveTextView == null) {
        break missingId;
      }

      id = R.id.background;
      FrameLayout background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.cameraName;
      BackPressedEditText cameraName = ViewBindings.findChildViewById(rootView, id);
      if (cameraName == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.cameraNameLayer;
      FrameLayout cameraNameLayer = ViewBindings.findChildViewById(rootView, id);
      if (cameraNameLayer == null) {
        break missingId;
      }

      id = R.id.middleDivider;
      View middleDivider = ViewBindings.findChildViewById(rootView, id);
      if (middleDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      return new ItemCameraSettingsBinding((ConstraintLayout) rootView, autoSaveLayer, autoSaveSwitch,
          autoSaveTextView, background, bottomDivider, cameraName, cameraNameLayer, middleDivider,
          titleTextView, topDivider);
    }
    // The message joins the fixed prefix with the resource name of the missing view in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
