/*
 * Gives typed access to the controller_notifications layout: an app bar with toolbar and tabs, a
 * container frame, and a row of selection and deletion controls. The root is a LinearLayout. Both
 * inflate overloads end in bind, which resolves the nine required children by id in a fixed order.
 * bind throws a NullPointerException naming the first id that is not found, and otherwise builds
 * an immutable holder whose public fields callers read directly.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jalberix.bravaro.R;

public final class ControllerNotificationsBinding implements ViewBinding {
  /**
   * Returned by getRoot; never replaced after construction.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout controllerContainer;

  @NonNull
  public final ImageView createNotificationTemplate;

  @NonNull
  public final ImageView deleteSelected;

  @NonNull
  public final CheckBox selectAll;

  @NonNull
  public final ImageView selectForDeletion;

  @NonNull
  public final TextView selectedCount;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Reached only through bind, once every child lookup has returned a non-null view.
   */
  private ControllerNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout controllerContainer,
      @NonNull ImageView createNotificationTemplate, @NonNull ImageView deleteSelected,
      @NonNull CheckBox selectAll, @NonNull ImageView selectForDeletion,
      @NonNull TextView selectedCount, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.controllerContainer = controllerContainer;
    this.createNotificationTemplate = createNotificationTemplate;
    this.deleteSelected = deleteSelected;
    this.selectAll = selectAll;
    this.selectForDeletion = selectForDeletion;
    this.selectedCount = selectedCount;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets the root's layout params be built from it even though the inflater
    // does not attach the view.
    View root = inflater.inflate(R.layout.controller_notifications, parent, false);
    if (attachToParent) {
      // Attaching happens before bind, so a missing view throws while the root is already in the
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported below.
    int id;
    missingId: {
      // appBarLayout's id comes from com.jalberix.bravaro.R; the remaining ids come from
      // online.iotplatform.iotsolution.R.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.controllerContainer;
      FrameLayout controllerContainer = ViewBindings.findChildViewById(rootView, id);
      if (controllerContainer == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.createNotificationTemplate;
      ImageView createNotificationTemplate = ViewBindings.findChildViewById(rootView, id);
      if (createNotificationTemplate == null) {
        break missingId;
      }

      // deleteSelected, selectAll, selectForDeletion and selectedCount are all required here. A
      // layout lacking any of them cannot be bound.
      id = online.iotplatform.iotsolution.R.id.deleteSelected;
      ImageView deleteSelected = ViewBindings.findChildViewById(rootView, id);
      if (deleteSelected == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.selectAll;
      CheckBox selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.selectForDeletion;
      ImageView selectForDeletion = ViewBindings.findChildViewById(rootView, id);
      if (selectForDeletion == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.selectedCount;
      TextView selectedCount = ViewBindings.findChildViewById(rootView, id);
      if (selectedCount == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all nine lookups succeed. A root of another type
      // gives a ClassCastException at this point.
      return new ControllerNotificationsBinding((LinearLayout) rootView, appBarLayout,
          controllerContainer, createNotificationTemplate, deleteSelected, selectAll,
          selectForDeletion, selectedCount, tabLayout, toolbar);
    }
    // For example, if every view up to selectAll is found but selectForDeletion is not, id holds
    // the selectForDeletion id. The resource name is appended to "Missing required view with ID:
    // ".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
