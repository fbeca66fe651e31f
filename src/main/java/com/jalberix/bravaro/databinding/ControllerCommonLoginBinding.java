/*
 * Binds the controller_common_login layout, a ConstraintLayout with a top Guideline, an ImageView,
 * a FrameLayout stored as nestedScrollView and a sign-in Button. inflate creates the views and
 * passes the root to bind. bind resolves the four children in order and throws for the first
 * absent id.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerCommonLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot(); bind casts to ConstraintLayout only after all four lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is itself a View, so it is found by id like the other children.
   */
  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView imageView;

  /**
   * Typed as FrameLayout despite its name; the view with this id must be a FrameLayout or a
   * subclass.
   */
  @NonNull
  public final FrameLayout nestedScrollView;

  @NonNull
  public final Button signInButton;

  private ControllerCommonLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineTop, @NonNull ImageView imageView,
      @NonNull FrameLayout nestedScrollView, @NonNull Button signInButton) {
    this.rootView = rootView;
    this.guidelineTop = guidelineTop;
    this.imageView = imageView;
    this.nestedScrollView = nestedScrollView;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerCommonLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerCommonLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, then added to the parent only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.controller_common_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is guidelineTop, imageView, nestedScrollView, signInButton; with both the image
   * and the button missing, only the image id is reported.
   */
  @NonNull
  public static ControllerCommonLoginBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check exits with id still holding that check's id.
    missingId: {
      id = R.id.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      // This id comes from com.jalberix.faq.R; guidelineTop uses this package's R class, and the
      // last two use online.iotplatform.iotsolution.R.
      id = com.jalberix.faq.R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.nestedScrollView;
      FrameLayout nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.signInButton;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      return new ControllerCommonLoginBinding((ConstraintLayout) rootView, guidelineTop, imageView,
          nestedScrollView, signInButton);
    }
    // The resource name of the first absent id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
