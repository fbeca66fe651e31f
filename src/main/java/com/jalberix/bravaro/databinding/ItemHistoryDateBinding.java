/*
 * Binds the item_history_date layout to typed fields: a FrameLayout root and a required button.
 * inflate passes the inflated root to bind. bind checks for the button and throws a
 * NullPointerException naming its id if it is absent.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ItemHistoryDateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the root view cast to FrameLayout, so it is the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout date;

  @NonNull
  public final Button itemButton;

  private ItemHistoryDateBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout date,
      @NonNull Button itemButton) {
    this.rootView = rootView;
    this.date = date;
    this.itemButton = itemButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item root comes back; addView below attaches it, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_history_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryDateBinding bind(@NonNull View rootView) {
    // Casting first means a non-FrameLayout root fails with ClassCastException before the button
    // lookup.
    FrameLayout date = (FrameLayout) rootView;

    Button itemButton = ViewBindings.findChildViewById(rootView,
        online.iotplatform.iotsolution.R.id.itemButton);
    // A null result means no view with this id exists under the root, and a binding is never
    // created.
    if (itemButton == null) {
      String missingId = rootView.getResources()
          .getResourceName(online.iotplatform.iotsolution.R.id.itemButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemHistoryDateBinding((FrameLayout) rootView, date, itemButton);
  }
}
