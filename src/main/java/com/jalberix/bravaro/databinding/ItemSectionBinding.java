/*
 * Binds the section item layout, a ConstraintLayout with an arrow image, a date text and a
 * divider, to typed fields. inflate creates the layout and passes its root to bind. bind finds the
 * three children in order and reuses the root itself as layout. If a child is absent, binding
 * stops with an exception carrying that child's resource name.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final View divider;

  /**
   * The same object as the root. bind casts rootView into it and does no lookup.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * Invoked only by bind once all three lookups have succeeded.
   */
  private ItemSectionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowImageView,
      @NonNull TextView dateTextView, @NonNull View divider, @NonNull ConstraintLayout layout) {
    this.rootView = rootView;
    this.arrowImageView = arrowImageView;
    this.dateTextView = dateTextView;
    this.divider = divider;
    this.layout = layout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so the call returns the item root, then adds it manually if asked.
   * true with a null parent throws NullPointerException.
   */
  @NonNull
  public static ItemSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSectionBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up. After a break it still identifies the missing view for the
    // message below.
    int id;
    missingId: {
      id = online.iotplatform.iotsolution.R.id.arrowImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.dateTextView;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      // divider uses com.jalberix.bravaro.R, while the other two ids use
      // online.iotplatform.iotsolution.R.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a root that is not a ConstraintLayout.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      return new ItemSectionBinding((ConstraintLayout) rootView, arrowImageView, dateTextView,
          divider, layout);
    }
    // Example: if dateTextView is absent, the arrow is found, id holds dateTextView's id, and the
    // message ends with <package>:id/dateTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
