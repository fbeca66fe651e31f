/*
 * Binds the unit info layout, rooted in a FrameLayout, to five required children, among them a
 * scroll container and a list. inflate creates the tree from the layout resource, optionally adds
 * it to a parent, and passes it to bind. bind looks up the children by ID in field order and
 * builds the instance only if none is null. Otherwise it throws a NullPointerException naming the
 * first missing view's resource.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.TitleSubtitleView;

public final class ControllerUnitInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot. Its type is fixed by the FrameLayout cast in bind, so a root of another
   * class fails there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Plain View field: only its ID is checked, not its class.
   */
  @NonNull
  public final View scrollDisabler;

  @NonNull
  public final TitleSubtitleView sectionSettings;

  /**
   * Private; reached only through bind once all five children are found.
   */
  private ControllerUnitInfoBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView content, @NonNull FrameLayout progressBar,
      @NonNull RecyclerView recyclerView, @NonNull View scrollDisabler,
      @NonNull TitleSubtitleView sectionSettings) {
    this.rootView = rootView;
    this.content = content;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scrollDisabler = scrollDisabler;
    this.sectionSettings = sectionSettings;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerUnitInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerUnitInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added by hand, so root holds the layout's own root
    // even when a parent is given.
    View root = inflater.inflate(R.layout.controller_unit_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerUnitInfoBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // This ID is taken from com.jalberix.faq's R class, the rest from
      // online.iotplatform.iotsolution's. findChildViewById only matches if the inflated layout
      // uses that same numeric ID.
      id = com.jalberix.faq.R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.scrollDisabler;
      View scrollDisabler = ViewBindings.findChildViewById(rootView, id);
      if (scrollDisabler == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.sectionSettings;
      TitleSubtitleView sectionSettings = ViewBindings.findChildViewById(rootView, id);
      if (sectionSettings == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after every lookup succeeded. A root of another
      // class throws a ClassCastException at this point.
      return new ControllerUnitInfoBinding((FrameLayout) rootView, content, progressBar,
          recyclerView, scrollDisabler, sectionSettings);
    }
    // Builds the message from the ID left in id by the last lookup, which is always the one that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
