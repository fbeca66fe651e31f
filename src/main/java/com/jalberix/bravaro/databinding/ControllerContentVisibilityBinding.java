/*
 * Binds the controller_content_visibility layout, a CoordinatorLayout screen with a toolbar, a
 * search field, a select-all check box, a monitoring switch and label, a list, a progress bar and
 * a frame named disableFrame. inflate builds the layout and passes its root to bind. bind casts
 * the root first, then resolves ten children in a fixed order, stopping at the first one absent.
 * SearchView and SilentCheckBox are this application's own view classes from
 * presentation.support.views, not the platform widgets. The root is exposed twice, as getRoot()
 * and as coordinator.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.SearchView;
import com.jalberix.bravaro.presentation.support.views.SilentCheckBox;

public final class ControllerContentVisibilityBinding implements ViewBinding {
  /**
   * Returned by getRoot() and identical to coordinator; both come from the same cast in bind.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not a child lookup: it is the root view itself, so it cannot be missing.
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * Found by id like every other child, so the view with this id must be a FrameLayout or a
   * subclass.
   */
  @NonNull
  public final FrameLayout disableFrame;

  @NonNull
  public final ImageButton doneImageButton;

  @NonNull
  public final LinearLayout mainContentView;

  @NonNull
  public final TextView monitoringLabelTextView;

  @NonNull
  public final SwitchCompat monitoringSwitch;

  /**
   * Here the progress bar is a ProgressBar widget, unlike the commands screen, where a view with a
   * progressBar id is bound as a FrameLayout.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The type comes from com.jalberix.bravaro.presentation.support.views, so the view with this id
   * must be that class or a subclass; an android.widget SearchView would fail the assignment in
   * bind.
   */
  @NonNull
  public final SearchView searchView;

  /**
   * Must be this application's SilentCheckBox type; its behaviour is defined outside these
   * bindings.
   */
  @NonNull
  public final SilentCheckBox selectAllCheckBox;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private: instances are built only by bind after every lookup has returned a non-null view.
   */
  private ControllerContentVisibilityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull FrameLayout disableFrame,
      @NonNull ImageButton doneImageButton, @NonNull LinearLayout mainContentView,
      @NonNull TextView monitoringLabelTextView, @NonNull SwitchCompat monitoringSwitch,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchView, @NonNull SilentCheckBox selectAllCheckBox,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.disableFrame = disableFrame;
    this.doneImageButton = doneImageButton;
    this.mainContentView = mainContentView;
    this.monitoringLabelTextView = monitoringLabelTextView;
    this.monitoringSwitch = monitoringSwitch;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.selectAllCheckBox = selectAllCheckBox;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so no container layout params are applied to the root.
   */
  @NonNull
  public static ControllerContentVisibilityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerContentVisibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attachment is a separate addView step.
    View root = inflater.inflate(R.layout.controller_content_visibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast: with eleven required children, only the first absent one in lookup order appears
   * in the exception.
   */
  @NonNull
  public static ControllerContentVisibilityBinding bind(@NonNull View rootView) {
    int id;
    // Every check that fails jumps to the end of this block, where id names the view that was not
    // found.
    missingId: {
      // Runs before any id is set, so a root that is not a CoordinatorLayout throws
      // ClassCastException before any lookup.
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

      // mainContentView, monitoringLabelTextView, monitoringSwitch and selectAllCheckBox use this
      // package's R class; the other lookups use online.iotplatform.iotsolution.R.
      id = R.id.mainContentView;
      LinearLayout mainContentView = ViewBindings.findChildViewById(rootView, id);
      if (mainContentView == null) {
        break missingId;
      }

      id = R.id.monitoringLabelTextView;
      TextView monitoringLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (monitoringLabelTextView == null) {
        break missingId;
      }

      // SwitchCompat comes from AppCompat, so the switch with this id must be that type or a
      // subclass.
      id = R.id.monitoringSwitch;
      SwitchCompat monitoringSwitch = ViewBindings.findChildViewById(rootView, id);
      if (monitoringSwitch == null) {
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

      id = R.id.selectAllCheckBox;
      SilentCheckBox selectAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (selectAllCheckBox == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root is cast again and passed as both
      // rootView and coordinator.
      return new ControllerContentVisibilityBinding((CoordinatorLayout) rootView, coordinator,
          disableFrame, doneImageButton, mainContentView, monitoringLabelTextView, monitoringSwitch,
          progressBar, recyclerView, searchView, selectAllCheckBox, toolbar);
    }
    // Turns the failed id into its full resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
