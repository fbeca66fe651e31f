/*
 * Binds the controller_notification_details layout: inflate builds the view tree, and bind
 * resolves a toolbar, a constraint layout, four text views, an IconImageView and an ImageView
 * beneath the root. The results are stored with the root in an object whose fields cannot be
 * reassigned. The root is used twice, as the private rootView returned by getRoot and as the
 * public container field. bind searches in a fixed order and stops at the first id that finds
 * nothing, throwing a NullPointerException with that id's resource name, so each field of a
 * returned binding holds a view that was found.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.presentation.support.views.IconImageView;

import online.iotplatform.iotsolution.R;

public final class ControllerNotificationDetailsBinding {
  private final CoordinatorLayout rootView;

  public final ConstraintLayout constraint;

  public final CoordinatorLayout container;

  public final TextView messageTextView;

  public final IconImageView notificationImageView;

  public final TextView notificationTypeTextView;

  public final TextView timeTextView;

  public final TextView titleTextView;

  public final Toolbar toolbar;

  public final ImageView typeImageView;

  /**
   * Private; bind is the only caller and passes the root both as rootView and as container.
   */
  private ControllerNotificationDetailsBinding(CoordinatorLayout rootView,
      ConstraintLayout constraint, CoordinatorLayout container,
      TextView messageTextView, IconImageView notificationImageView,
      TextView notificationTypeTextView, TextView timeTextView,
      TextView titleTextView, Toolbar toolbar, ImageView typeImageView) {
    this.rootView = rootView;
    this.constraint = constraint;
    this.container = container;
    this.messageTextView = messageTextView;
    this.notificationImageView = notificationImageView;
    this.notificationTypeTextView = notificationTypeTextView;
    this.timeTextView = timeTextView;
    this.titleTextView = titleTextView;
    this.toolbar = toolbar;
    this.typeImageView = typeImageView;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ControllerNotificationDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attach set to false keeps the return value the inflated root. The flag is applied afterwards
    // through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.controller_notification_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view from any inflation of this layout. Passing a child instead of the root makes
   * the lookups search the wrong subtree, and they fail.
   */
  public static ControllerNotificationDetailsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.constraint;
      ConstraintLayout constraint = ViewBindings.findChildViewById(rootView, id);
      if (constraint == null) {
        break missingId;
      }

      // The cast comes after the constraint lookup, so a root lacking that child reports the
      // missing id even if it is of another type. Otherwise a wrong root type throws
      // ClassCastException here.
      CoordinatorLayout container = (CoordinatorLayout) rootView;

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.notificationImageView;
      IconImageView notificationImageView = ViewBindings.findChildViewById(rootView, id);
      if (notificationImageView == null) {
        break missingId;
      }

      id = R.id.notificationTypeTextView;
      TextView notificationTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationTypeTextView == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.typeImageView;
      ImageView typeImageView = ViewBindings.findChildViewById(rootView, id);
      if (typeImageView == null) {
        break missingId;
      }

      return new ControllerNotificationDetailsBinding((CoordinatorLayout) rootView, constraint,
          container, messageTextView, notificationImageView, notificationTypeTextView, timeTextView,
          titleTextView, toolbar, typeImageView);
    }
    // Example: if both messageTextView and typeImageView are missing, id still holds
    // messageTextView's value at the break, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
