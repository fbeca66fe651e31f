/*
 * Holds the views of one bottom navigation item: a badge ImageView, an icon, a label and the root
 * ConstraintLayout. The inflate overloads create the layout and pass its root to bind. bind finds
 * the three children in order and throws on the first one not present, naming it by resource name.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemBottomNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badgeImageView;

  /**
   * The field is typed as AppCompatImageView, so the view in the layout must be that class or a
   * subclass, not just any ImageView; otherwise the assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final TextView textView;

  private ItemBottomNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView badgeImageView, @NonNull AppCompatImageView imageView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.badgeImageView = badgeImageView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bottom_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = online.iotplatform.iotsolution.R.id.badgeImageView;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      // This id comes from a different R class than its neighbours, but it still has to resolve to
      // a child of this layout for the lookup to succeed.
      id = com.jalberix.faq.R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when all three lookups returned a view, so every constructor argument is
      // non-null, as the annotations require.
      return new ItemBottomNavigationBinding((ConstraintLayout) rootView, badgeImageView, imageView,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
