/*
 * Binds a promotional card, whose root is a RelativeLayout, exposing a close image button, two
 * material buttons and the root again as layout. inflate creates the card and calls bind. bind
 * throws on the first missing child and otherwise returns a binding with every field set.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import views.ViewFinder;

import online.iotplatform.iotsolution.R;

public final class PromoCustomizableUnitCardBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final MaterialButton goToSettingsButton;

  @NonNull
  public final MaterialButton gotItButton;

  @NonNull
  public final RelativeLayout layout;

  /**
   * rootView and layout end up as the same view, since bind passes the root for both.
   */
  private PromoCustomizableUnitCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton closeButton, @NonNull MaterialButton goToSettingsButton,
      @NonNull MaterialButton gotItButton, @NonNull RelativeLayout layout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.goToSettingsButton = goToSettingsButton;
    this.gotItButton = gotItButton;
    this.layout = layout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoCustomizableUnitCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters at inflation; it must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.promo_customizable_unit_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoCustomizableUnitCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      // The ids close, goToSettings and gotIt fill fields whose names add a Button suffix the ids
      // lack.
      id = R.id.close;
      ImageButton closeButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.goToSettings;
      MaterialButton goToSettingsButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (goToSettingsButton == null) {
        break missingId;
      }

      id = R.id.gotIt;
      MaterialButton gotItButton = (MaterialButton) ViewFinder.findChildViewById(rootView, id);
      if (gotItButton == null) {
        break missingId;
      }

      // The root itself, cast after the three lookups, so a root that is not a RelativeLayout
      // fails only once all buttons are found.
      RelativeLayout layout = (RelativeLayout) rootView;

      return new PromoCustomizableUnitCardBinding((RelativeLayout) rootView, closeButton,
          goToSettingsButton, gotItButton, layout);
    }
    // id still holds the lookup that failed, so the message names the missing button's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
