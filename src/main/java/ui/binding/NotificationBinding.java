/*
 * Binds the notification layout: a ConstraintLayout root with a Toolbar, a ProgressBar, a
 * FrameLayout, an IconImageView, four TextViews and three plain Views. Control always ends in
 * bind, which looks up the eleven children by ID in a fixed order. It calls the private
 * constructor only when every lookup returned a view, and the inflate overloads just create the
 * tree and forward its root. A missing child stops the lookups at that point and raises an
 * exception naming it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import online.iotplatform.iotsolution.R;

/** View binding of notification.xml. */
public final class NotificationBinding implements ViewBinding {
  /**
   * Not exposed directly; getRoot hands out this reference, and all other fields are views found
   * beneath it.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.view.View bottomSheet;

  @NonNull
  public final android.view.View handle;

  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.IconImageView iconView;

  @NonNull
  public final android.widget.FrameLayout mapContainer;

  @NonNull
  public final android.widget.TextView messageTextView;

  @NonNull
  public final android.widget.TextView notificationNameTextView;

  @NonNull
  public final android.view.View overlay;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.TextView timeTextView;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final android.widget.TextView unitNameTextView;

  /**
   * Trusts its arguments, since bind null-checks each of them before the call.
   */
  private NotificationBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.view.View bottomSheet, @NonNull android.view.View handle, @NonNull com.jalberix.bravaro.presentation.support.views.IconImageView iconView, @NonNull android.widget.FrameLayout mapContainer, @NonNull android.widget.TextView messageTextView, @NonNull android.widget.TextView notificationNameTextView, @NonNull android.view.View overlay, @NonNull android.widget.ProgressBar progressBar, @NonNull android.widget.TextView timeTextView, @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull android.widget.TextView unitNameTextView) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.handle = handle;
    this.iconView = iconView;
    this.mapContainer = mapContainer;
    this.messageTextView = messageTextView;
    this.notificationNameTextView = notificationNameTextView;
    this.overlay = overlay;
    this.progressBar = progressBar;
    this.timeTextView = timeTextView;
    this.toolbar = toolbar;
    this.unitNameTextView = unitNameTextView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with a null parent and no attachment, so the root gets no layout
   * parameters from its layout attributes.
   */
  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is never asked to attach, because then it would return the parent and bind
    // would look for the children under the wrong root.
    View root = inflater.inflate(R.layout.notification, parent, false);
    // Attaching needs a non-null parent; a null one fails here with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each call creates a new wrapper, so binding the same tree twice yields two objects sharing the
   * same views.
   */
  @NonNull
  public static NotificationBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the exception code below can report which one failed.
    int id;
    missingId: {
      id = R.id.bottomSheet;
      android.view.View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.handle;
      android.view.View handle = ViewBindings.findChildViewById(rootView, id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.iconView;
      com.jalberix.bravaro.presentation.support.views.IconImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      android.widget.FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      android.widget.TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.notificationNameTextView;
      android.widget.TextView notificationNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (notificationNameTextView == null) {
        break missingId;
      }

      id = R.id.overlay;
      android.view.View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.progressBar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.timeTextView;
      android.widget.TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unitNameTextView;
      android.widget.TextView unitNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a ConstraintLayout, even
      // after all lookups pass.
      return new NotificationBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, bottomSheet, handle, iconView, mapContainer, messageTextView, notificationNameTextView, overlay, progressBar, timeTextView, toolbar, unitNameTextView);
    }
    // For example, if the first nine lookups succeed and toolbar is absent, id is R.id.toolbar and
    // the message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
