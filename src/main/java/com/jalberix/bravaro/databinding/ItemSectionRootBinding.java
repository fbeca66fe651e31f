/*
 * Binds the section-root item layout, a ConstraintLayout holding a divider and title and value
 * texts, to typed fields. inflate creates the layout and passes its root to bind. bind finds the
 * divider, then the title, then the value, and reuses the root as layout. The first child it
 * cannot find stops binding with an exception naming that child's id.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemSectionRootBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  /**
   * The same object as the root, filled by a cast rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView valueTextView;

  /**
   * Called only by bind after every lookup has succeeded.
   */
  private ItemSectionRootBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout layout, @NonNull TextView titleTextView,
      @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.divider = divider;
    this.layout = layout;
    this.titleTextView = titleTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so the call returns the item root rather than the parent, then
   * attaches it by hand. true with a null parent throws NullPointerException.
   */
  @NonNull
  public static ItemSectionRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_section_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionRootBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so that, after a break, it still identifies the missing view.
    int id;
    missingId: {
      // divider uses com.jalberix.bravaro.R, while the two text views use
      // online.iotplatform.iotsolution.R.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind gets a root of another type, and that error
      // skips the missing-id message.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.valueTextView;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      return new ItemSectionRootBinding((ConstraintLayout) rootView, divider, layout, titleTextView,
          valueTextView);
    }
    // Example: if titleTextView is absent, the divider is found, id keeps the title's id, and the
    // message reads "Missing required view with ID: <package>:id/titleTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
