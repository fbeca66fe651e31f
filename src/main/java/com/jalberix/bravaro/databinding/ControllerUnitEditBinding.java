/*
 * Binds the unit-edit screen: a `LinearLayout` root with an image view, a toolbar and a Material
 * text field paired with its layout. `bind` fetches the four children in a fixed order and throws
 * an exception naming the first missing id. `inflate` creates the tree and feeds it to `bind`. The
 * root is cast only once all lookups succeed.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalberix.bravaro.R;

public final class ControllerUnitEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editUnit;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Bound separately from `unitNameLayout`; each is found by its own id and both must be present
   * for `bind` to succeed.
   */
  @NonNull
  public final TextInputEditText unitName;

  @NonNull
  public final TextInputLayout unitNameLayout;

  private ControllerUnitEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView editUnit,
      @NonNull Toolbar toolbar, @NonNull TextInputEditText unitName,
      @NonNull TextInputLayout unitNameLayout) {
    this.rootView = rootView;
    this.editUnit = editUnit;
    this.toolbar = toolbar;
    this.unitName = unitName;
    this.unitNameLayout = unitNameLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerUnitEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes cannot be turned into `LayoutParams` during
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerUnitEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_unit_edit, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever `attachToParent` is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerUnitEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // editUnit, unitName and unitNameLayout resolve through com.jalberix.bravaro.R, toolbar through
      // online.iotplatform.iotsolution.R.
      id = R.id.editUnit;
      ImageView editUnit = ViewBindings.findChildViewById(rootView, id);
      if (editUnit == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unitName;
      // The result is cast to `TextInputEditText`, so a plain `EditText` under this id throws
      // `ClassCastException` instead of the missing-id exception.
      TextInputEditText unitName = ViewBindings.findChildViewById(rootView, id);
      if (unitName == null) {
        break missingId;
      }

      id = R.id.unitNameLayout;
      TextInputLayout unitNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (unitNameLayout == null) {
        break missingId;
      }

      // A root that is not a `LinearLayout` throws `ClassCastException` here, only after all four
      // lookups have passed.
      return new ControllerUnitEditBinding((LinearLayout) rootView, editUnit, toolbar, unitName,
          unitNameLayout);
    }
    // `id` holds the last lookup that returned null; for example, a missing `unitNameLayout`
    // yields a message ending in "id/unitNameLayout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
