/*
 * Holds typed references to the views of the controller_main_content layout: a CoordinatorLayout
 * with a content container, search view, monitoring menu button and tab bar. inflate creates the
 * tree and delegates to bind. bind resolves each required child in a fixed sequence and builds the
 * binding only if all are present; otherwise it throws a NullPointerException naming the first
 * absent ID. The root is exposed twice, through getRoot and the coordinatorLayout field.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.tabs.TabLayout;
import com.jalberix.bravaro.presentation.support.views.SearchView;

import views.ViewFinder;

import online.iotplatform.iotsolution.R;

public final class ControllerMainContentBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * Same object as rootView, not a separate nested layout.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ImageButton showMonitoringMenu;

  @NonNull
  public final TabLayout tabLayout;

  private ControllerMainContentBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final FrameLayout contentContainer,
      @NonNull final CoordinatorLayout coordinatorLayout, @NonNull final SearchView searchView,
      @NonNull final ImageButton showMonitoringMenu, @NonNull final TabLayout tabLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.coordinatorLayout = coordinatorLayout;
    this.searchView = searchView;
    this.showMonitoringMenu = showMonitoringMenu;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerMainContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the root as the returned view so bind can cast it; parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.controller_main_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerMainContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups run in a fixed order and stop at the first absent ID, so later views are not checked
    // once one is missing.
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // This cast runs after the contentContainer lookup, so a missing contentContainer is
      // reported before a wrongly typed root raises a ClassCastException.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.searchView;
      SearchView searchView = (SearchView) ViewFinder.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.showMonitoringMenu;
      ImageButton showMonitoringMenu = (ImageButton) ViewFinder.findChildViewById(rootView, id);
      if (showMonitoringMenu == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ViewFinder.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ControllerMainContentBinding((CoordinatorLayout) rootView, contentContainer,
          coordinatorLayout, searchView, showMonitoringMenu, tabLayout);
    }
    // Converts the numeric ID into its resource name so the exception says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
