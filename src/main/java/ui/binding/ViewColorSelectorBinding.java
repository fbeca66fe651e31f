/*
 * Inflates the color selector layout straight into a caller-supplied parent and binds its six
 * color buttons. inflate uses the two-argument LayoutInflater call, which adds the inflated
 * content to parent, and then binds parent itself. As a result, the root is the caller's
 * ViewGroup, and no getRoot accessor is defined.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import views.ViewFinder;

import online.iotplatform.iotsolution.R;

public final class ViewColorSelectorBinding {
  /**
   * Typed as plain View because bind accepts any View and never casts it; no method here reads it
   * back.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Button blueButton;

  @NonNull
  public final Button brownButton;

  @NonNull
  public final Button greenButton;

  @NonNull
  public final Button orangeButton;

  @NonNull
  public final Button purpleButton;

  @NonNull
  public final Button redButton;

  private ViewColorSelectorBinding(@NonNull View rootView, @NonNull Button blueButton,
      @NonNull Button brownButton, @NonNull Button greenButton, @NonNull Button orangeButton,
      @NonNull Button purpleButton, @NonNull Button redButton) {
    this.rootView = rootView;
    this.blueButton = blueButton;
    this.brownButton = brownButton;
    this.greenButton = greenButton;
    this.orangeButton = orangeButton;
    this.purpleButton = purpleButton;
    this.redButton = redButton;
  }

  @NonNull
  public static ViewColorSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so a null parent is rejected with a
    // NullPointerException named "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate with a non-null root attaches the inflated views to parent; the return
    // value is not needed, because bind searches parent.
    inflater.inflate(R.layout.view_color_selector, parent);
    // bind receives parent rather than a separately inflated root, so the six buttons are looked
    // up under the caller's ViewGroup.
    return bind(parent);
  }

  @NonNull
  public static ViewColorSelectorBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.blueButton;
      Button blueButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (blueButton == null) {
        break missingId;
      }

      id = R.id.brownButton;
      Button brownButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (brownButton == null) {
        break missingId;
      }

      id = R.id.greenButton;
      Button greenButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (greenButton == null) {
        break missingId;
      }

      id = R.id.orangeButton;
      Button orangeButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (orangeButton == null) {
        break missingId;
      }

      id = R.id.purpleButton;
      Button purpleButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (purpleButton == null) {
        break missingId;
      }

      id = R.id.redButton;
      Button redButton = (Button) ViewFinder.findChildViewById(rootView, id);
      if (redButton == null) {
        break missingId;
      }

      // rootView is passed without a cast, so any View class works as the root here, unlike
      // bindings that cast their root.
      return new ViewColorSelectorBinding(rootView, blueButton, brownButton, greenButton,
          orangeButton, purpleButton, redButton);
    }
    // As in the other bindings, id holds the last lookup tried; for example, a missing greenButton
    // is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
