/*
 * Binds the item_registered_event row layout to typed fields. The row is a ConstraintLayout
 * holding dividers, a nested list, text views for time, text and address, an icon, a chevron and
 * its frame, and a guideline. inflate creates the row and calls bind. bind resolves each child by
 * resource ID, casts it to the declared type, and returns a binding only when all thirteen lookups
 * succeed; otherwise it throws a NullPointerException naming the first missing ID. The root is
 * exposed both through getRoot and as the container field.
 */
package ui.binding;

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

import com.jalberix.bravaro.presentation.support.views.AddressTextView;

import views.ViewFinder;

import online.iotplatform.iotsolution.R;

public final class ItemRegisteredEventBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as View, so any view kind with ID above_divider is accepted.
   */
  @NonNull
  public final View aboveDivider;

  @NonNull
  public final View belowDivider;

  @NonNull
  public final RecyclerView childRecycler;

  @NonNull
  public final TextView defaultTextView;

  @NonNull
  public final ImageView eventChevron;

  /**
   * The same object as rootView, not a nested child.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView eventTimeTextView;

  @NonNull
  public final FrameLayout frame;

  /**
   * Bound to R.id.guideline4, so the field name and the layout ID differ; renaming the field does
   * not change which view is found.
   */
  @NonNull
  public final Guideline guideline;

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
   * Fifteen arguments in a fixed order; swapping two of the same type, such as the three
   * TextViews, would compile but wire the wrong views.
   */
  private ItemRegisteredEventBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final View aboveDivider, @NonNull final View belowDivider,
      @NonNull final RecyclerView childRecycler, @NonNull final TextView defaultTextView,
      @NonNull final ImageView eventChevron, @NonNull final ConstraintLayout container,
      @NonNull final TextView eventTimeTextView, @NonNull final FrameLayout frame,
      @NonNull final Guideline guideline, @NonNull final View horizontalDivider,
      @NonNull final FrameLayout registeredEventFrameChevron,
      @NonNull final ImageView registeredEventIconImageView, @NonNull final TextView textTextView,
      @NonNull final AddressTextView triggeredEventAddressTextView) {
    this.rootView = rootView;
    this.aboveDivider = aboveDivider;
    this.belowDivider = belowDivider;
    this.childRecycler = childRecycler;
    this.defaultTextView = defaultTextView;
    this.eventChevron = eventChevron;
    this.container = container;
    this.eventTimeTextView = eventTimeTextView;
    this.frame = frame;
    this.guideline = guideline;
    this.horizontalDivider = horizontalDivider;
    this.registeredEventFrameChevron = registeredEventFrameChevron;
    this.registeredEventIconImageView = registeredEventIconImageView;
    this.textTextView = textTextView;
    this.triggeredEventAddressTextView = triggeredEventAddressTextView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRegisteredEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and attaching afterwards keeps the inflated row, not the parent, as the
    // view handed to bind; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_registered_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRegisteredEventBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A break leaves id on the failed lookup, so only the first missing view in this sequence is
    // named.
    missingId: {
      // Lookups use the layout's resource names such as above_divider, while fields use camel case
      // such as aboveDivider.
      id = R.id.above_divider;
      View aboveDivider = ViewFinder.findChildViewById(rootView, id);
      if (aboveDivider == null) {
        break missingId;
      }

      id = R.id.below_divider;
      View belowDivider = ViewFinder.findChildViewById(rootView, id);
      if (belowDivider == null) {
        break missingId;
      }

      id = R.id.childRecycler;
      RecyclerView childRecycler = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (childRecycler == null) {
        break missingId;
      }

      id = R.id.defaultTextView;
      TextView defaultTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (defaultTextView == null) {
        break missingId;
      }

      id = R.id.eventChevron;
      ImageView eventChevron = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (eventChevron == null) {
        break missingId;
      }

      // The root cast comes after five lookups, so a missing earlier child is reported before a
      // root that is not a ConstraintLayout raises ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.eventTimeTextView;
      TextView eventTimeTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (eventTimeTextView == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // Looked up by R.id.guideline4 and cast to Guideline.
      id = R.id.guideline4;
      Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.horizontal_divider;
      View horizontalDivider = ViewFinder.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.registeredEventFrameChevron;
      // Cast to FrameLayout, so the view with this ID must be a FrameLayout or a subclass.
      FrameLayout registeredEventFrameChevron =
          (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (registeredEventFrameChevron == null) {
        break missingId;
      }

      id = R.id.registeredEventIconImageView;
      ImageView registeredEventIconImageView =
          (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (registeredEventIconImageView == null) {
        break missingId;
      }

      id = R.id.textTextView;
      TextView textTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (textTextView == null) {
        break missingId;
      }

      id = R.id.triggeredEventAddressTextView;
      // Cast to the project's AddressTextView, so a plain TextView with this ID would fail the
      // cast.
      AddressTextView triggeredEventAddressTextView =
          (AddressTextView) ViewFinder.findChildViewById(rootView, id);
      if (triggeredEventAddressTextView == null) {
        break missingId;
      }

      // The root is passed both as rootView and as container, so both refer to the same view.
      return new ItemRegisteredEventBinding((ConstraintLayout) rootView, aboveDivider, belowDivider,
          childRecycler, defaultTextView, eventChevron, container, eventTimeTextView, frame,
          guideline, horizontalDivider, registeredEventFrameChevron, registeredEventIconImageView,
          textTextView, triggeredEventAddressTextView);
    }
    // getResourceName converts the failing id into its name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
