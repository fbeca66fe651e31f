/*
 * Binds a layout rooted in a CoordinatorLayout, giving non-null references to its text view,
 * recycler view, search view and toolbar. Each inflate overload ends in bind, which searches the
 * root's children by id in a fixed order. bind throws on the first id it cannot find, so it never
 * returns a partial binding. The coordinator field and getRoot share the same root object.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ControllerReportsTemplatesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView noTemplatesTextView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * bind sets this by casting the root, so it is never a distinct child view.
   */
  @NonNull
  public final CoordinatorLayout reportsTemplatesCoordinator;

  @NonNull
  public final SearchView templatesSearchView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this, and only after all four child lookups have succeeded.
   */
  private ControllerReportsTemplatesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull TextView noTemplatesTextView, @NonNull RecyclerView recyclerView,
      @NonNull CoordinatorLayout reportsTemplatesCoordinator,
      @NonNull SearchView templatesSearchView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.noTemplatesTextView = noTemplatesTextView;
    this.recyclerView = recyclerView;
    this.reportsTemplatesCoordinator = reportsTemplatesCoordinator;
    this.templatesSearchView = templatesSearchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerReportsTemplatesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's layout_ attributes have no parent
    // to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerReportsTemplatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.controller_reports_templates, parent, false);
    // The inflater was told not to attach, so the view is added here exactly once. attachToParent
    // true therefore requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerReportsTemplatesBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = online.iotplatform.iotsolution.R.id.noTemplatesTextView;
      TextView noTemplatesTextView = ViewBindings.findChildViewById(rootView, id);
      if (noTemplatesTextView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here, before the search
      // view and toolbar lookups run.
      CoordinatorLayout reportsTemplatesCoordinator = (CoordinatorLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.templatesSearchView;
      SearchView templatesSearchView = ViewBindings.findChildViewById(rootView, id);
      if (templatesSearchView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ControllerReportsTemplatesBinding((CoordinatorLayout) rootView,
          noTemplatesTextView, recyclerView, reportsTemplatesCoordinator, templatesSearchView,
          toolbar);
    }
    // id still holds the id of the lookup that failed. If recyclerView is absent, getResourceName
    // gives its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
