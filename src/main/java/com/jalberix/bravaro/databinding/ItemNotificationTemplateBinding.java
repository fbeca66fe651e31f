/*
 * Binds the item_notification_template layout: a RelativeLayout root holding an enable switch, a
 * hint text view, a name text view, a type icon and a deletion checkbox. Callers get instances
 * through inflate, which creates the tree and calls bind, or by calling bind on an existing view.
 * bind finds the five children in field order and throws a NullPointerException naming the first
 * absent one. When all are found, it returns a binding whose getRoot is the RelativeLayout.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

/**
 * The fields are public and final, so callers read the views directly and none can be reassigned
 * after bind.
 */
public final class ItemNotificationTemplateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchCompat enableNotification;

  @NonNull
  public final TextView notificationTemplateHint;

  @NonNull
  public final TextView notificationTemplateName;

  @NonNull
  public final IconImageView notificationTypeIcon;

  @NonNull
  public final CheckBox selectForDeletion;

  private ItemNotificationTemplateBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchCompat enableNotification, @NonNull TextView notificationTemplateHint,
      @NonNull TextView notificationTemplateName, @NonNull IconImageView notificationTypeIcon,
      @NonNull CheckBox selectForDeletion) {
    this.rootView = rootView;
    this.enableNotification = enableNotification;
    this.notificationTemplateHint = notificationTemplateHint;
    this.notificationTemplateName = notificationTemplateName;
    this.notificationTypeIcon = notificationTypeIcon;
    this.selectForDeletion = selectForDeletion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, inflate hands back this layout's root rather than parent, so bind
    // receives the right view. Parent only lends layout parameters until the explicit addView,
    // which runs just when attachToParent is true.
    View root = inflater.inflate(R.layout.item_notification_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationTemplateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns id first and breaks on null. The code after the block reads id, so this
    // ordering is what makes the message name the right child.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.enableNotification;
      SwitchCompat enableNotification = ViewBindings.findChildViewById(rootView, id);
      if (enableNotification == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationTemplateHint;
      TextView notificationTemplateHint = ViewBindings.findChildViewById(rootView, id);
      if (notificationTemplateHint == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationTemplateName;
      TextView notificationTemplateName = ViewBindings.findChildViewById(rootView, id);
      if (notificationTemplateName == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.notificationTypeIcon;
      IconImageView notificationTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (notificationTypeIcon == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.selectForDeletion;
      CheckBox selectForDeletion = ViewBindings.findChildViewById(rootView, id);
      if (selectForDeletion == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a missing child is reported
      // before a root of the wrong type can fail with ClassCastException.
      return new ItemNotificationTemplateBinding((RelativeLayout) rootView, enableNotification,
          notificationTemplateHint, notificationTemplateName, notificationTypeIcon,
          selectForDeletion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
