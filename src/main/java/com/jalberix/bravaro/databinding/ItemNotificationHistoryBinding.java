/*
 * Binds the item_notification_history layout: a LinearLayout root with an icon, an item name, a
 * message, a message time, a template name and a deletion checkbox. bind looks up the six children
 * in that order and reports the first missing one by resource name in a NullPointerException. It
 * also exposes the root a second time as rootConstraintLayout. The inflate overloads only create
 * the view tree and delegate to bind, so every binding passes the same checks.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class ItemNotificationHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IconImageView itemIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView notificationMessage;

  @NonNull
  public final TextView notificationMessageTime;

  @NonNull
  public final TextView notificationTemplateName;

  /**
   * Holds the root LinearLayout, the same object as rootView; bind assigns it without a lookup.
   */
  @NonNull
  public final LinearLayout rootConstraintLayout;

  @NonNull
  public final CheckBox selectForDeletion;

  private ItemNotificationHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull IconImageView itemIcon, @NonNull TextView itemName,
      @NonNull TextView notificationMessage, @NonNull TextView notificationMessageTime,
      @NonNull TextView notificationTemplateName, @NonNull LinearLayout rootConstraintLayout,
      @NonNull CheckBox selectForDeletion) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.itemName = itemName;
    this.notificationMessage = notificationMessage;
    this.notificationMessageTime = notificationMessageTime;
    this.notificationTemplateName = notificationTemplateName;
    this.rootConstraintLayout = rootConstraintLayout;
    this.selectForDeletion = selectForDeletion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the new layout root because attach is false. Parent, if given, supplies
    // layout parameters, and attachToParent then adds the view, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.item_notification_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationHistoryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block shares one failure path. id is updated before each lookup, so when several
    // children are absent the message names the earliest in the order icon, item name, message,
    // time, template name, checkbox.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.itemIcon;
      IconImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationMessage;
      TextView notificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessage == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationMessageTime;
      TextView notificationMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessageTime == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationTemplateName;
      TextView notificationTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (notificationTemplateName == null) {
        break missingId;
      }

      // Taking the root needs no id, so id keeps the template name id until the checkbox lookup
      // replaces it. A root that is not a LinearLayout throws ClassCastException here.
      LinearLayout rootConstraintLayout = (LinearLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.selectForDeletion;
      CheckBox selectForDeletion = ViewBindings.findChildViewById(rootView, id);
      if (selectForDeletion == null) {
        break missingId;
      }

      return new ItemNotificationHistoryBinding((LinearLayout) rootView, itemIcon, itemName,
          notificationMessage, notificationMessageTime, notificationTemplateName,
          rootConstraintLayout, selectForDeletion);
    }
    // The message is the fixed prefix joined to the resource name of id. For example, when only
    // the checkbox is absent, it ends with the checkbox's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
