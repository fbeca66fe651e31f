/*
 * Binds the event-history list item layout to typed view references. The inflate methods build the
 * layout and pass its root to bind, which looks up each required child by id in a fixed order and
 * hands them all to the private constructor. The first lookup that returns null stops the search,
 * and that view's resource name goes into a NullPointerException. The root must be a
 * ConstraintLayout, and it doubles as eventLayout, so getRoot and eventLayout return the same
 * object.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.AddressTextView;

public final class ItemEventHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aboveDivider;

  @NonNull
  public final AddressTextView addressTextView;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final ImageView eventIconImageView;

  /**
   * Same object as the root view: bind assigns the cast root here instead of searching for it, so
   * layout changes made through this field apply to the whole item.
   */
  @NonNull
  public final ConstraintLayout eventLayout;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final TextView ignitionTextView;

  @NonNull
  public final TextView sensorNameTextView;

  @NonNull
  public final TextView startTimeTextView;

  @NonNull
  public final TextView volumeTextView;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so each field is
   * non-null from construction onward and never changes.
   */
  private ItemEventHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull View aboveDivider,
      @NonNull AddressTextView addressTextView, @NonNull View belowDivider,
      @NonNull TextView durationTextView, @NonNull ImageView eventIconImageView,
      @NonNull ConstraintLayout eventLayout, @NonNull FrameLayout frame,
      @NonNull Guideline guideline4, @NonNull View horizontalDivider,
      @NonNull TextView ignitionTextView, @NonNull TextView sensorNameTextView,
      @NonNull TextView startTimeTextView, @NonNull TextView volumeTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.addressTextView = addressTextView;
    this.belowDivider = belowDivider;
    this.durationTextView = durationTextView;
    this.eventIconImageView = eventIconImageView;
    this.eventLayout = eventLayout;
    this.frame = frame;
    this.guideline4 = guideline4;
    this.horizontalDivider = horizontalDivider;
    this.ignitionTextView = ignitionTextView;
    this.sensorNameTextView = sensorNameTextView;
    this.startTimeTextView = startTimeTextView;
    this.volumeTextView = volumeTextView;
  }

  /**
   * Returns the item's root ConstraintLayout, the view a list adapter holds on to and recycles; it
   * is the same instance as eventLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout params from, so the root's XML layout
   * attributes are not applied and the view stays unattached.
   */
  @NonNull
  public static ItemEventHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEventHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets the inflater create layout params from parent, but keeps the
    // returned view as the layout root; with true it would return parent, and bind would then be
    // searching the wrong view.
    View root = inflater.inflate(R.layout.item_event_history, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view already inflated from this layout, such as a recycled item view; every id
   * below must resolve somewhere beneath rootView or the call throws.
   */
  @NonNull
  public static ItemEventHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Some ids come from online.iotplatform.iotsolution.R and others from com.jalberix.bravaro.R.
      // Each lookup must use the class that owns that id, or findChildViewById searches for the
      // wrong id.
      id = online.iotplatform.iotsolution.R.id.above_divider;
      // If this lookup returns null, id still holds above_divider's value when the break lands, so
      // the exception message names that view and not a later one.
      View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.addressTextView;
      AddressTextView addressTextView = ViewBindings.findChildViewById(rootView, id);
      if (addressTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.below_divider;
      View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.durationTextView;
      TextView durationTextView = ViewBindings.findChildViewById(rootView, id);
      if (durationTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.eventIconImageView;
      ImageView eventIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventIconImageView == null) {
        break missingId;
      }

      // findChildViewById searches only below the root, so the root itself is taken here by cast;
      // if the root is another type, this throws ClassCastException rather than the missing-view
      // exception.
      ConstraintLayout eventLayout = (ConstraintLayout) rootView;

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.guideline4;
      Guideline guideline4 = ViewBindings.findChildViewById(rootView, id);
      if (guideline4 == null) {
        break missingId;
      }

      id = R.id.horizontal_divider;
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.ignitionTextView;
      TextView ignitionTextView = ViewBindings.findChildViewById(rootView, id);
      if (ignitionTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.sensorNameTextView;
      TextView sensorNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (sensorNameTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.startTimeTextView;
      TextView startTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.volumeTextView;
      TextView volumeTextView = ViewBindings.findChildViewById(rootView, id);
      if (volumeTextView == null) {
        break missingId;
      }

      // The root is cast a second time here, so rootView and eventLayout end up holding the same
      // view.
      return new ItemEventHistoryBinding((ConstraintLayout) rootView, aboveDivider, addressTextView,
          belowDivider, durationTextView, eventIconImageView, eventLayout, frame, guideline4,
          horizontalDivider, ignitionTextView, sensorNameTextView, startTimeTextView,
          volumeTextView);
    }
    // Reached only through a break. For example, if addressTextView is absent, id holds its value
    // and the message carries its full resource name. The label and this local share a name, but
    // Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
