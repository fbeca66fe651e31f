/*
 * Holds typed references to the views of the activity_main layout: inflate builds the tree and
 * passes its root to bind, which finds each required child by id and builds the immutable holder.
 * The root RelativeLayout appears twice, as getRoot and as the layout field.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final FrameLayout loadingErrorContainer;

  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull RelativeLayout layout, @NonNull FrameLayout loadingErrorContainer) {
    this.rootView = rootView;
    this.container = container;
    this.layout = layout;
    this.loadingErrorContainer = loadingErrorContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater derive layout params from it
    // without adding the view; attaching happens below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.jalberix.faq.R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The layout field is the root itself, cast rather than looked up, so a root of another type
      // fails here with a ClassCastException.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.loadingErrorContainer;
      FrameLayout loadingErrorContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingErrorContainer == null) {
        break missingId;
      }

      return new ActivityMainBinding((RelativeLayout) rootView, container, layout,
          loadingErrorContainer);
    }
    // id still holds the value tried last, so the message names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
