/*
 * Gives typed access to the views of the what's-new layout, whose root is a CoordinatorLayout.
 * inflate creates the tree and passes its root to bind. bind resolves ten children by ID in a
 * fixed order and reuses the root as the coordinator field. If any lookup returns null, bind stops
 * at that point and throws a NullPointerException carrying that view's resource name. Otherwise it
 * returns a binding whose eleven public fields are final.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerWhatsNewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView astronaut;

  @NonNull
  public final FrameLayout astronautFrameLayout;

  @NonNull
  public final View buttonBackground;

  @NonNull
  public final ScrollView contentsScrollView;

  @NonNull
  public final Button continueButton;

  /**
   * Not a child: bind assigns the root here, so coordinator and getRoot are the same object.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final ImageView marsImageView;

  @NonNull
  public final ImageView satellite;

  @NonNull
  public final ImageView stars;

  @NonNull
  public final LinearLayout whatsNewLinearLayout;

  @NonNull
  public final TextView whatsNewTextView;

  /**
   * Private, so the only way to get an instance is through bind or inflate.
   */
  private ControllerWhatsNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView astronaut, @NonNull FrameLayout astronautFrameLayout,
      @NonNull View buttonBackground, @NonNull ScrollView contentsScrollView,
      @NonNull Button continueButton, @NonNull CoordinatorLayout coordinator,
      @NonNull ImageView marsImageView, @NonNull ImageView satellite, @NonNull ImageView stars,
      @NonNull LinearLayout whatsNewLinearLayout, @NonNull TextView whatsNewTextView) {
    this.rootView = rootView;
    this.astronaut = astronaut;
    this.astronautFrameLayout = astronautFrameLayout;
    this.buttonBackground = buttonBackground;
    this.contentsScrollView = contentsScrollView;
    this.continueButton = continueButton;
    this.coordinator = coordinator;
    this.marsImageView = marsImageView;
    this.satellite = satellite;
    this.stars = stars;
    this.whatsNewLinearLayout = whatsNewLinearLayout;
    this.whatsNewTextView = whatsNewTextView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerWhatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerWhatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params, while false keeps the returned view the inflated root
    // rather than parent.
    View root = inflater.inflate(R.layout.controller_whats_new, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerWhatsNewBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so when a lookup breaks out, id names the view that was missing.
    int id;
    missingId: {
      id = online.iotplatform.iotsolution.R.id.astronaut;
      ImageView astronaut = ViewBindings.findChildViewById(rootView, id);
      if (astronaut == null) {
        break missingId;
      }

      // The IDs here mix com.jalberix.bravaro.R and online.iotplatform.iotsolution.R, and every one
      // of them must be present in this layout.
      id = R.id.astronautFrameLayout;
      FrameLayout astronautFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (astronautFrameLayout == null) {
        break missingId;
      }

      id = R.id.buttonBackground;
      // buttonBackground is declared as View, so unlike the other lookups no subclass cast can
      // fail here.
      View buttonBackground = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackground == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.contentsScrollView;
      ScrollView contentsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentsScrollView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // This step cannot break and leaves id unchanged.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.marsImageView;
      ImageView marsImageView = ViewBindings.findChildViewById(rootView, id);
      if (marsImageView == null) {
        break missingId;
      }

      id = R.id.satellite;
      ImageView satellite = ViewBindings.findChildViewById(rootView, id);
      if (satellite == null) {
        break missingId;
      }

      id = R.id.stars;
      ImageView stars = ViewBindings.findChildViewById(rootView, id);
      if (stars == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.whatsNewLinearLayout;
      LinearLayout whatsNewLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewLinearLayout == null) {
        break missingId;
      }

      // Last lookup: reaching the constructor call requires this view and all nine earlier ones to
      // be non-null.
      id = R.id.whatsNewTextView;
      TextView whatsNewTextView = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewTextView == null) {
        break missingId;
      }

      return new ControllerWhatsNewBinding((CoordinatorLayout) rootView, astronaut,
          astronautFrameLayout, buttonBackground, contentsScrollView, continueButton, coordinator,
          marsImageView, satellite, stars, whatsNewLinearLayout, whatsNewTextView);
    }
    // Example: with stars missing, the seven earlier lookups succeed, the break leaves id set to
    // the stars ID, and the message ends in that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException here carries a message about the layout not matching the binding;
    // it does not come from dereferencing a null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
