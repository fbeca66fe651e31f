/*
 * Exposes the views of the controller_notification_select_params_in_messages layout as typed
 * fields, including a RecyclerView, a search view, a progress bar and a toolbar. inflate produces
 * the tree and calls bind. bind first takes the root as a CoordinatorLayout and then finds seven
 * children by id in sequence. The first child that cannot be found aborts binding with a
 * NullPointerException naming its id.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.SearchView;

public final class ControllerNotificationSelectParamsInMessagesBinding implements ViewBinding {
  /**
   * Returned by getRoot and identical to coordinator, because bind derives both from the same root
   * view.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not a child: it is the root cast to CoordinatorLayout, so it equals rootView.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout disableFrame;

  @NonNull
  public final ImageButton doneImageButton;

  @NonNull
  public final TextView noObjectsTextView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reachable only from bind, which has confirmed every child is non-null before calling it.
   */
  private ControllerNotificationSelectParamsInMessagesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull FrameLayout disableFrame,
      @NonNull ImageButton doneImageButton, @NonNull TextView noObjectsTextView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.disableFrame = disableFrame;
    this.doneImageButton = doneImageButton;
    this.noObjectsTextView = noObjectsTextView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is neither attached nor given container layout params.
   */
  @NonNull
  public static ControllerNotificationSelectParamsInMessagesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationSelectParamsInMessagesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater; parent, when present, just shapes the root's
    // layout params, and bind then works on the same root either way.
    View root = inflater.inflate(R.layout.controller_notification_select_params_in_messages, parent, false);
    // Needs a non-null parent when true, as addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationSelectParamsInMessagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup writes its id first, so a null result breaks out with that id intact and the
    // error names the first missing view in this order.
    missingId: {
      // Taken before any lookup, so a root of another type fails with ClassCastException before a
      // single child is searched for.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.disableFrame;
      FrameLayout disableFrame = ViewBindings.findChildViewById(rootView, id);
      if (disableFrame == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.doneImageButton;
      ImageButton doneImageButton = ViewBindings.findChildViewById(rootView, id);
      if (doneImageButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.noObjectsTextView;
      TextView noObjectsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noObjectsTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached when all seven lookups succeed; casting the root again yields the same object
      // as coordinator.
      return new ControllerNotificationSelectParamsInMessagesBinding((CoordinatorLayout) rootView,
          coordinator, disableFrame, doneImageButton, noObjectsTextView, progressBar, recyclerView,
          searchView, toolbar);
    }
    // Executed only via a break; the failing id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
