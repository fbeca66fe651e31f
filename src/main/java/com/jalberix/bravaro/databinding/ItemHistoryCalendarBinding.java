/*
 * Binds the item_history_calendar layout, a FrameLayout root holding one required button, to typed
 * fields. inflate builds the tree and bind checks for the button. A binding is built only when the
 * button is present; otherwise bind throws a NullPointerException naming its id.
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

public final class ItemHistoryCalendarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final FrameLayout date;

  @NonNull
  public final Button itemButton;

  private ItemHistoryCalendarBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout date,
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
  public static ItemHistoryCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the item root is returned; addView below attaches it only when asked,
    // and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_history_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryCalendarBinding bind(@NonNull View rootView) {
    // A root that is not a FrameLayout throws ClassCastException here, before the button is
    // searched for.
    FrameLayout date = (FrameLayout) rootView;

    Button itemButton = ViewBindings.findChildViewById(rootView,
        online.iotplatform.iotsolution.R.id.itemButton);
    // The only required child, so this is the only path to the missing-view error.
    if (itemButton == null) {
      String missingId = rootView.getResources()
          .getResourceName(online.iotplatform.iotsolution.R.id.itemButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ItemHistoryCalendarBinding((FrameLayout) rootView, date, itemButton);
  }
}
