/*
 * Binds the single-login layout, a `ConstraintLayout` root holding text views, three guidelines, a
 * container, a button and two image views. `bind` looks up each child in a fixed sequence and
 * stops at the first id it cannot find, throwing an exception that names that id. The `inflate`
 * overloads build the tree and hand it to `bind`. The binding only holds references; it sets no
 * text, listeners or visibility.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerSingleLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView flowText;

  /**
   * Guidelines draw nothing but are still required: a layout without any of the three fails `bind`
   * like any other missing view.
   */
  @NonNull
  public final Guideline guideline3;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final LinearLayout helloTextView;

  @NonNull
  public final TextView helpLink;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final ImageView bravaroLogoImageView;

  @NonNull
  public final ImageView witelabelLogoImageView;

  private ControllerSingleLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView flowText, @NonNull Guideline guideline3, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineTop, @NonNull LinearLayout helloTextView,
      @NonNull TextView helpLink, @NonNull Button loginButton, @NonNull TextView textView2,
      @NonNull ImageView bravaroLogoImageView, @NonNull ImageView witelabelLogoImageView) {
    this.rootView = rootView;
    this.flowText = flowText;
    this.guideline3 = guideline3;
    this.guidelineBottom = guidelineBottom;
    this.guidelineTop = guidelineTop;
    this.helloTextView = helloTextView;
    this.helpLink = helpLink;
    this.loginButton = loginButton;
    this.textView2 = textView2;
    this.bravaroLogoImageView = bravaroLogoImageView;
    this.witelabelLogoImageView = witelabelLogoImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerSingleLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's `layout_*` attributes have no parent to build `LayoutParams`
    // from, so whoever adds the view later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerSingleLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent here while keeping `attachToRoot` false lets the root's layout attributes
    // take effect without attaching it yet.
    View root = inflater.inflate(R.layout.controller_single_login, parent, false);
    if (attachToParent) {
      // Adding it separately keeps `root` pointing at the inflated `ConstraintLayout`; inflating
      // with `attachToRoot` true would return the parent instead, and `bind` would then look in
      // the wrong tree.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerSingleLoginBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps to the failure path below with `id` still holding the lookup that returned
    // null; reaching the return means all ten children were found.
    missingId: {
      // Mixed id sources: flow_text, the guidelines and textView2 resolve through
      // com.jalberix.bravaro.R, the rest through online.iotplatform.iotsolution.R.
      id = R.id.flow_text;
      // The result is cast to the declared type, so a view with this id that is not a `TextView`
      // throws `ClassCastException` rather than the missing-id exception.
      TextView flowText = ViewBindings.findChildViewById(rootView, id);
      if (flowText == null) {
        break missingId;
      }

      id = R.id.guideline3;
      Guideline guideline3 = ViewBindings.findChildViewById(rootView, id);
      if (guideline3 == null) {
        break missingId;
      }

      id = R.id.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.helloTextView;
      LinearLayout helloTextView = ViewBindings.findChildViewById(rootView, id);
      if (helloTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.helpLink;
      TextView helpLink = ViewBindings.findChildViewById(rootView, id);
      if (helpLink == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.bravaroLogoImageView;
      ImageView bravaroLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (bravaroLogoImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.witelabelLogoImageView;
      ImageView witelabelLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (witelabelLogoImageView == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a missing child is reported before
      // a wrong root type would be.
      return new ControllerSingleLoginBinding((ConstraintLayout) rootView, flowText, guideline3,
          guidelineBottom, guidelineTop, helloTextView, helpLink, loginButton, textView2,
          bravaroLogoImageView, witelabelLogoImageView);
    }
    // Only the first miss is reported; for example, if `flowText` and `loginButton` are both
    // absent, the message names `flow_text` because its lookup runs first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
