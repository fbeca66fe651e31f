/*
 * Binds the controller_command layout: a CoordinatorLayout root holding a ScrollView, a
 * LinearLayout container, a text view named noParams, a submit Button and a Toolbar. inflate
 * builds the layout and delegates to bind. bind casts the root, then resolves six children in a
 * fixed order and throws for the first one that is missing. Its ids come from three R classes:
 * this package's, com.jalberix.faq's and online.iotplatform.iotsolution's.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerCommandBinding implements ViewBinding {
  /**
   * Returned by getRoot(); holds the same object as commandCoordinator.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Assigned from the root cast in bind, so it refers to the same view as getRoot().
   */
  @NonNull
  public final CoordinatorLayout commandCoordinator;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ConstraintLayout mainContainer;

  @NonNull
  public final TextView noParams;

  /**
   * The field keeps the scrollView2 name of the XML id.
   */
  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Toolbar toolbar;

  private ControllerCommandBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout commandCoordinator, @NonNull LinearLayout container,
      @NonNull ConstraintLayout mainContainer, @NonNull TextView noParams,
      @NonNull ScrollView scrollView2, @NonNull Button submitButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.commandCoordinator = commandCoordinator;
    this.container = container;
    this.mainContainer = mainContainer;
    this.noParams = noParams;
    this.scrollView2 = scrollView2;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and no attachment, so the root has no container-derived layout params.
   */
  @NonNull
  public static ControllerCommandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; attachment happens only through addView
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.controller_command, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves container, mainContainer, noParams, scrollView2, submitButton and toolbar in that
   * order; when several are absent, only the first is reported.
   */
  @NonNull
  public static ControllerCommandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Runs before any lookup and does not set id, so a root of the wrong type fails with
      // ClassCastException, not the missing-view message.
      CoordinatorLayout commandCoordinator = (CoordinatorLayout) rootView;

      // Resolved through com.jalberix.faq.R; a lookup finds a view only if the inflated layout
      // carries that same integer id.
      id = com.jalberix.faq.R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.mainContainer;
      ConstraintLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // noParams and scrollView2 use this package's R class; the remaining ids use
      // online.iotplatform.iotsolution.R.
      id = R.id.noParams;
      TextView noParams = ViewBindings.findChildViewById(rootView, id);
      if (noParams == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ControllerCommandBinding((CoordinatorLayout) rootView, commandCoordinator,
          container, mainContainer, noParams, scrollView2, submitButton, toolbar);
    }
    // Reached only by a break, when id names the first absent view; its full resource name is
    // thrown inside a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
