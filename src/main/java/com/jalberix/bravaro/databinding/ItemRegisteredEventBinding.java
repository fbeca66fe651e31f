/*
 * Holds typed references to the views of the registered-event item layout, so callers reach each
 * child without repeated lookups. Either inflate overload creates the layout and hands its root to
 * bind; bind can also be called on a view inflated elsewhere. bind finds every required child by
 * id in a fixed order and stores them in one immutable instance. The root is itself a
 * ConstraintLayout and is exposed both through getRoot and as eventLayout. A missing child stops
 * binding with an exception that names that child's id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.AddressTextView;

public final class ItemRegisteredEventBinding implements ViewBinding {
  /**
   * The inflated root. bind stores this same object in eventLayout as well, so the two fields
   * always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View aboveDivider;

  @NonNull
  public final View belowDivider;

  /**
   * Nested list inside the item. bind only locates it and sets no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView childRecycler;

  @NonNull
  public final TextView defaultTextView;

  @NonNull
  public final ImageView eventChevron;

  /**
   * Not a separate child: bind fills it with the root view itself, so it is identical to what
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout eventLayout;

  @NonNull
  public final TextView eventTimeTextView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final Guideline guideline4;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final FrameLayout registeredEventFrameChevron;

  @NonNull
  public final ImageView registeredEventIconImageView;

  @NonNull
  public final TextView textTextView;

  @NonNull
  public final AddressTextView triggeredEventAddressTextView;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so no public field is ever
   * null.
   */
  private ItemRegisteredEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull View aboveDivider, @NonNull View belowDivider, @NonNull RecyclerView childRecycler,
      @NonNull TextView defaultTextView, @NonNull ImageView eventChevron,
      @NonNull ConstraintLayout eventLayout, @NonNull TextView eventTimeTextView,
      @NonNull FrameLayout frame, @NonNull Guideline guideline4, @NonNull View horizontalDivider,
      @NonNull FrameLayout registeredEventFrameChevron,
      @NonNull ImageView registeredEventIconImageView, @NonNull TextView textTextView,
      @NonNull AddressTextView triggeredEventAddressTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.childRecycler = childRecycler;
    this.defaultTextView = defaultTextView;
    this.eventChevron = eventChevron;
    this.eventLayout = eventLayout;
    this.eventTimeTextView = eventTimeTextView;
    this.frame = frame;
    this.guideline4 = guideline4;
    this.horizontalDivider = horizontalDivider;
    this.registeredEventFrameChevron = registeredEventFrameChevron;
    this.registeredEventIconImageView = registeredEventIconImageView;
    this.textTextView = textTextView;
    this.triggeredEventAddressTextView = triggeredEventAddressTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ItemRegisteredEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflater.inflate is always given false so the parent only supplies layout params and the call
   * returns the item root rather than the parent. Attaching is then done by hand, which is why
   * bind receives the item root. Passing true with a null parent throws NullPointerException at
   * addView.
   */
  @NonNull
  public static ItemRegisteredEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_registered_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegisteredEventBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that was not
    // found, and the code after the block uses it for the message.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor call. Lookups
    // run in a fixed order, so only the first missing view is reported. Example: if eventChevron
    // is absent, the four earlier lookups succeed, id keeps eventChevron's id, and the exception
    // reads "Missing required view with ID: <package>:id/eventChevron".
    missingId: {
      id = online.iotplatform.iotsolution.R.id.above_divider;
      View aboveDivider = ViewBindings.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.below_divider;
      View belowDivider = ViewBindings.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.childRecycler;
      // The result type is inferred from the variable. If the view with this id is some other
      // class, the assignment throws ClassCastException instead of taking the missing-id path.
      RecyclerView childRecycler = ViewBindings.findChildViewById(rootView, id);
      if (childRecycler == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.defaultTextView;
      TextView defaultTextView = ViewBindings.findChildViewById(rootView, id);
      if (defaultTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.eventChevron;
      ImageView eventChevron = ViewBindings.findChildViewById(rootView, id);
      if (eventChevron == null) {
        break missingId;
      }

      // Needs no lookup because the root is the event layout. The cast throws ClassCastException
      // if bind is handed a root of another type.
      ConstraintLayout eventLayout = (ConstraintLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.eventTimeTextView;
      TextView eventTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventTimeTextView == null) {
        break missingId;
      }

      // This id and the next two come from com.jalberix.bravaro.R, while the other lookups use
      // online.iotplatform.iotsolution.R. The view in the inflated layout must carry the id from
      // the class used here.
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

      id = online.iotplatform.iotsolution.R.id.registeredEventFrameChevron;
      FrameLayout registeredEventFrameChevron = ViewBindings.findChildViewById(rootView, id);
      if (registeredEventFrameChevron == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.registeredEventIconImageView;
      ImageView registeredEventIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (registeredEventIconImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.textTextView;
      TextView textTextView = ViewBindings.findChildViewById(rootView, id);
      if (textTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.triggeredEventAddressTextView;
      AddressTextView triggeredEventAddressTextView = ViewBindings.findChildViewById(rootView, id);
      if (triggeredEventAddressTextView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view.
      return new ItemRegisteredEventBinding((ConstraintLayout) rootView, aboveDivider, belowDivider,
          childRecycler, defaultTextView, eventChevron, eventLayout, eventTimeTextView, frame,
          guideline4, horizontalDivider, registeredEventFrameChevron, registeredEventIconImageView,
          textTextView, triggeredEventAddressTextView);
    }
    // Turns the failing id into its full resource name, for example <package>:id/below_divider, so
    // the message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Binding never yields a partial object; any missing child ends here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
