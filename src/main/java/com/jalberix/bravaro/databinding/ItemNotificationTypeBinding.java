/*
 * Binds item_notification_type, a LinearLayout row with an arrow image, an icon and a name text
 * view; the root is also exposed as notificationType. bind looks up arrow, icon, then name, and
 * throws with the missing resource name at the first null. inflate creates the layout and defers
 * to bind.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class ItemNotificationTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView arrow;

  @NonNull
  public final IconImageView icon;

  @NonNull
  public final TextView name;

  /**
   * This is the same object as rootView. bind takes it from the root rather than looking it up, so
   * it cannot be reported as missing.
   */
  @NonNull
  public final LinearLayout notificationType;

  private ItemNotificationTypeBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView arrow, @NonNull IconImageView icon, @NonNull TextView name,
      @NonNull LinearLayout notificationType) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.icon = icon;
    this.name = name;
    this.notificationType = notificationType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The unattached inflate returns the layout root itself, with parent supplying layout
    // parameters. Adding to parent happens separately and only when requested.
    View root = inflater.inflate(R.layout.item_notification_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.arrow;
      AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.icon;
      IconImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast comes after the three lookups, so a missing child is reported before a root that
      // is not a LinearLayout raises ClassCastException.
      LinearLayout notificationType = (LinearLayout) rootView;

      return new ItemNotificationTypeBinding((LinearLayout) rootView, arrow, icon, name,
          notificationType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
