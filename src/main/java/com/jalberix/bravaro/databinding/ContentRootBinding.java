/*
 * Binds the content_root layout, whose root is a HideBottomNavigationConstraintLayout holding a
 * single required NavigationMenuPanel child. inflate creates the tree and hands it to bind, which
 * either returns a fully populated holder or throws when the panel is absent.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel;
import com.jalberix.bravaro.presentation.support.views.HideBottomNavigationConstraintLayout;

public final class ContentRootBinding implements ViewBinding {
  @NonNull
  private final HideBottomNavigationConstraintLayout rootView;

  @NonNull
  public final NavigationMenuPanel navigationViews;

  private ContentRootBinding(@NonNull HideBottomNavigationConstraintLayout rootView,
      @NonNull NavigationMenuPanel navigationViews) {
    this.rootView = rootView;
    this.navigationViews = navigationViews;
  }

  @Override
  @NonNull
  public HideBottomNavigationConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_root, parent, false);
    // Attaching is done here rather than by the inflater; a true flag with a null parent fails in
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRootBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = online.iotplatform.iotsolution.R.id.navigationViews;
      NavigationMenuPanel navigationViews = ViewBindings.findChildViewById(rootView, id);
      if (navigationViews == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of any type other than
      // HideBottomNavigationConstraintLayout throws ClassCastException.
      return new ContentRootBinding((HideBottomNavigationConstraintLayout) rootView,
          navigationViews);
    }
    // With only one lookup, id here can only be the panel's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
