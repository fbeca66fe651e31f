/*
 * Binds the item_navigation_menu_hidden layout, which exposes its ConstraintLayout root, again as
 * handleView, plus one text view. bind checks for the text view and throws with its resource name
 * when it is absent. inflate builds the layout and routes through bind.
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

public final class ItemNavigationMenuHiddenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout handleView;

  @NonNull
  public final TextView templateTextView;

  private ItemNavigationMenuHiddenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout handleView, @NonNull TextView templateTextView) {
    this.rootView = rootView;
    this.handleView = handleView;
    this.templateTextView = templateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationMenuHiddenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationMenuHiddenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout's own root, with parent supplying layout parameters. The
    // view is added to parent afterwards only on request.
    View root = inflater.inflate(R.layout.item_navigation_menu_hidden, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationMenuHiddenBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // before the text view is searched for.
    ConstraintLayout handleView = (ConstraintLayout) rootView;

    int id;
    // templateTextView is the only child that can be missing here, so the error path always names
    // its id.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.templateTextView;
      TextView templateTextView = ViewBindings.findChildViewById(rootView, id);
      if (templateTextView == null) {
        break missingId;
      }

      return new ItemNavigationMenuHiddenBinding((ConstraintLayout) rootView, handleView,
          templateTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
