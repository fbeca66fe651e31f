/*
 * Wraps the custom dialog layout in a holder that exposes its root LinearLayout and one TextView.
 * inflate builds the view tree and passes it to bind. bind checks for the TextView and throws if
 * it is absent, so a returned holder has every field set.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class CustomDlgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customDlgLayout;

  @NonNull
  public final TextView textView;

  private CustomDlgBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customDlgLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.customDlgLayout = customDlgLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_dlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDlgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken by cast rather than by lookup because ViewBindings.findChildViewById
      // searches only the root's children, so the root's own id would never match; customDlgLayout
      // and rootView are the same object.
      LinearLayout customDlgLayout = (LinearLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new CustomDlgBinding((LinearLayout) rootView, customDlgLayout, textView);
    }
    // Reached only through the break; getResourceName turns the id of the absent view into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
