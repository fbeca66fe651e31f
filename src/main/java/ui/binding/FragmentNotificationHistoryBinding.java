/*
 * Gives typed, non-null access to every view with an id in the notification history layout, each
 * looked up once rather than on each use. inflate creates the layout, adds it to a parent if
 * asked, and hands it to bind. bind looks up each required child in field order. It either builds
 * the binding or throws, naming the first id it could not find. Once constructed, every field is
 * final and set, so callers need no null checks.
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

/** View binding of fragment_notification_history.xml. */
public final class FragmentNotificationHistoryBinding implements ViewBinding {
  /**
   * getRoot returns this. bind casts the given root to ConstraintLayout, so a layout with a root
   * of another class fails with ClassCastException, after all the children have been found.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.Button filterButton;

  /**
   * This is typed only as View, so a view of any class with this id passes the lookup.
   */
  @NonNull
  public final android.view.View hint;

  /**
   * This is a project view class. The lookup is generic, so a view of another class under this id
   * fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.IconImageView icon;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView notificationHistory;

  @NonNull
  public final android.widget.FrameLayout notificationHistoryFilteringLayout;

  @NonNull
  public final android.widget.TextView notificationName;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @NonNull
  public final android.widget.CheckBox selectForDeletion;

  @NonNull
  public final android.widget.TextView text;

  @NonNull
  public final android.widget.TextView time;

  @NonNull
  public final android.widget.TextView unitName;

  /**
   * The constructor is private, so instances come only from bind after every lookup has succeeded.
   */
  private FragmentNotificationHistoryBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.Button filterButton, @NonNull android.view.View hint, @NonNull com.jalberix.bravaro.presentation.support.views.IconImageView icon, @NonNull androidx.recyclerview.widget.RecyclerView notificationHistory, @NonNull android.widget.FrameLayout notificationHistoryFilteringLayout, @NonNull android.widget.TextView notificationName, @NonNull android.widget.ProgressBar progressBar, @NonNull android.widget.CheckBox selectForDeletion, @NonNull android.widget.TextView text, @NonNull android.widget.TextView time, @NonNull android.widget.TextView unitName) {
    this.rootView = rootView;
    this.filterButton = filterButton;
    this.hint = hint;
    this.icon = icon;
    this.notificationHistory = notificationHistory;
    this.notificationHistoryFilteringLayout = notificationHistoryFilteringLayout;
    this.notificationName = notificationName;
    this.progressBar = progressBar;
    this.selectForDeletion = selectForDeletion;
    this.text = text;
    this.time = time;
    this.unitName = unitName;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout parameters written on the XML root are dropped; use the
    // three-argument form to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached, with the parent used only for layout parameters,
    // so bind receives the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.fragment_notification_history, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationHistoryBinding bind(@NonNull View rootView) {
    // id is shared across the lookups so that the code after the block can name whichever one was
    // not found.
    int id;
    // A break in this labeled block jumps to the throw below, while a complete pass returns from
    // inside it, so the throw runs only when a view is missing.
    missingId: {
      id = R.id.filterButton;
      // The lookups run in field order and the first absent view stops the rest, so only one
      // missing id is ever reported.
      android.widget.Button filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.hint;
      android.view.View hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.icon;
      com.jalberix.bravaro.presentation.support.views.IconImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.notificationHistory;
      androidx.recyclerview.widget.RecyclerView notificationHistory = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistory == null) {
        break missingId;
      }

      id = R.id.notificationHistoryFilteringLayout;
      android.widget.FrameLayout notificationHistoryFilteringLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationHistoryFilteringLayout == null) {
        break missingId;
      }

      id = R.id.notificationName;
      android.widget.TextView notificationName = ViewBindings.findChildViewById(rootView, id);
      if (notificationName == null) {
        break missingId;
      }

      id = R.id.progressBar;
      android.widget.ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.selectForDeletion;
      android.widget.CheckBox selectForDeletion = ViewBindings.findChildViewById(rootView, id);
      if (selectForDeletion == null) {
        break missingId;
      }

      id = R.id.text;
      android.widget.TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.time;
      android.widget.TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.unitName;
      android.widget.TextView unitName = ViewBindings.findChildViewById(rootView, id);
      if (unitName == null) {
        break missingId;
      }

      // This is reached only when all eleven lookups found a view; the cast of the root is the
      // last check.
      return new FragmentNotificationHistoryBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, filterButton, hint, icon, notificationHistory, notificationHistoryFilteringLayout, notificationName, progressBar, selectForDeletion, text, time, unitName);
    }
    // Turns the numeric id into its resource name, in the form package:id/entry, so a missing
    // progress bar is reported as ending in id/progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails on its first bind, not later through a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
