/*
 * Wraps the controller_whats_new layout in an object whose public fields point at its image views,
 * scroll view, continue button, text view and layout containers. inflate makes the view tree and
 * hands the root to bind. bind searches below the root for ten ids in a fixed order, reuses the
 * root as container, and constructs the binding once all ten searches succeed. The first id that
 * yields null ends the search and is reported by resource name in a NullPointerException, so a
 * caller gets either a filled binding or an exception.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import online.iotplatform.iotsolution.R;

public final class ControllerWhatsNewBinding {
  private final CoordinatorLayout rootView;

  public final ImageView astronaut;

  public final FrameLayout astronautFrameLayout;

  /**
   * Held as a plain View, so a view of any class with this id satisfies the lookup, and only View
   * methods are available through this field.
   */
  public final View buttonBackground;

  public final ScrollView contentsScrollView;

  public final Button continueButton;

  /**
   * Same instance as rootView, filled by a cast rather than a search.
   */
  public final CoordinatorLayout container;

  public final ImageView marsImageView;

  public final ImageView satellite;

  public final ImageView stars;

  public final LinearLayout whatsNewLinearLayout;

  public final TextView whatsNewTextView;

  private ControllerWhatsNewBinding(CoordinatorLayout rootView,
      ImageView astronaut, FrameLayout astronautFrameLayout,
      View buttonBackground, ScrollView contentsScrollView,
      Button continueButton, CoordinatorLayout container,
      ImageView marsImageView, ImageView satellite, ImageView stars,
      LinearLayout whatsNewLinearLayout, TextView whatsNewTextView) {
    this.rootView = rootView;
    this.astronaut = astronaut;
    this.astronautFrameLayout = astronautFrameLayout;
    this.buttonBackground = buttonBackground;
    this.contentsScrollView = contentsScrollView;
    this.continueButton = continueButton;
    this.container = container;
    this.marsImageView = marsImageView;
    this.satellite = satellite;
    this.stars = stars;
    this.whatsNewLinearLayout = whatsNewLinearLayout;
    this.whatsNewTextView = whatsNewTextView;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ControllerWhatsNewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params. attach set to false makes it return the
    // inflated root, and the flag is then honoured by addView.
    View root = inflater.inflate(R.layout.controller_whats_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ControllerWhatsNewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.astronaut;
      // The found view is cast to ImageView on assignment, so a view with this id but of an
      // unrelated class throws ClassCastException instead of the missing-id error.
      ImageView astronaut = ViewBindings.findChildViewById(rootView, id);
      if (astronaut == null) {
        break missingId;
      }

      id = R.id.astronautFrameLayout;
      FrameLayout astronautFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (astronautFrameLayout == null) {
        break missingId;
      }

      id = R.id.buttonBackground;
      View buttonBackground = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackground == null) {
        break missingId;
      }

      id = R.id.contentsScrollView;
      ScrollView contentsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentsScrollView == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // Placed after five lookups: a root that is not a CoordinatorLayout fails here only if those
      // five succeeded, and otherwise the missing id is reported first.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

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

      id = R.id.whatsNewLinearLayout;
      LinearLayout whatsNewLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewLinearLayout == null) {
        break missingId;
      }

      id = R.id.whatsNewTextView;
      TextView whatsNewTextView = ViewBindings.findChildViewById(rootView, id);
      if (whatsNewTextView == null) {
        break missingId;
      }

      return new ControllerWhatsNewBinding((CoordinatorLayout) rootView, astronaut,
          astronautFrameLayout, buttonBackground, contentsScrollView, continueButton, container,
          marsImageView, satellite, stars, whatsNewLinearLayout, whatsNewTextView);
    }
    // With astronaut and stars both absent, id still holds astronaut's value at the break, so the
    // message names only that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
