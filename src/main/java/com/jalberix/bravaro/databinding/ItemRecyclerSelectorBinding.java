/*
 * Binds item_recycler_selector, a FrameLayout holding a badge image and a button. inflate creates
 * the layout and calls bind, which finds the badge, then the button, and throws a
 * NullPointerException naming the first one missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemRecyclerSelectorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView badgeImageView;

  @NonNull
  public final Button itemButton;

  private ItemRecyclerSelectorBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView badgeImageView, @NonNull Button itemButton) {
    this.rootView = rootView;
    this.badgeImageView = badgeImageView;
    this.itemButton = itemButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the FrameLayout root for bind, while parent still
    // provides layout parameters. The root is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_recycler_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerSelectorBinding bind(@NonNull View rootView) {
    int id;
    // If both children are absent, the message names the badge, because its lookup comes first and
    // breaks out before id changes.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.badgeImageView;
      ImageView badgeImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.itemButton;
      Button itemButton = ViewBindings.findChildViewById(rootView, id);
      if (itemButton == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, after both children have been found.
      return new ItemRecyclerSelectorBinding((FrameLayout) rootView, badgeImageView, itemButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
