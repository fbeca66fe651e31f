/*
 * Binds the view_video_full_screen_tab_bar layout, which has no child views referenced here, so
 * the binding only holds and returns its ConstraintLayout root.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalberix.bravaro.R;

public final class ViewVideoFullScreenTabBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ViewVideoFullScreenTabBarBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoFullScreenTabBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVideoFullScreenTabBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in other bindings, the parent is used only for layout params, and attaching happens
    // explicitly below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_video_full_screen_tab_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVideoFullScreenTabBarBinding bind(@NonNull View rootView) {
    // There are no child lookups to fail, so a null root is the only case rejected before the
    // cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given root is not a ConstraintLayout.
    return new ViewVideoFullScreenTabBarBinding((ConstraintLayout) rootView);
  }
}
