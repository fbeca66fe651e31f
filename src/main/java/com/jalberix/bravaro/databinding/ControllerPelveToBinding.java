/*
 * Gives typed access to the views of one inflated layout whose root is a ConstraintLayout. Both
 * inflate overloads build the view tree from the layout resource, add it to a parent if asked, and
 * pass it to bind. bind looks up each required child by ID in a fixed order and builds an instance
 * only when every lookup returns a view. At the first null it stops and throws a
 * NullPointerException that names that view's resource. An instance only holds final references to
 * views, set once in the private constructor.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.SwipeViewPager;

/**
 * Binds the views of the controller_unit_video layout, whose root is a ConstraintLayout that is
 * also exposed as pelveToCoordinator.
 */
public final class ControllerPelveToBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root view to it. A root of any other class
   * fails that cast with a ClassCastException, and no instance is created.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView deleteFilesButton;

  /**
   * Typed as FrameLayout, not ProgressBar, so callers get container methods here and no progress
   * methods.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout pelveToCoordinator;

  @NonNull
  public final ImageView videoCamButton;

  @NonNull
  public final ImageView videoSettingsButton;

  /**
   * findChildViewById returns its generic result as this project view type. A view of another
   * class under this ID fails with a ClassCastException in bind.
   */
  @NonNull
  public final SwipeViewPager viewPager;

  /**
   * Private, so instances come only from bind, which passes a constructor argument only after its
   * lookup returned non-null.
   */
  private ControllerPelveToBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull ImageView deleteFilesButton,
      @NonNull FrameLayout progressBar, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout pelveToCoordinator, @NonNull ImageView videoCamButton,
      @NonNull ImageView videoSettingsButton, @NonNull SwipeViewPager viewPager) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.deleteFilesButton = deleteFilesButton;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.pelveToCoordinator = pelveToCoordinator;
    this.videoCamButton = videoCamButton;
    this.videoSettingsButton = videoSettingsButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerPelveToBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from. The root's
    // layout_ attributes are not applied until the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerPelveToBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root rather than
    // the parent. Adding the root by hand afterwards still attaches it, and bind receives the root
    // it expects.
    View root = inflater.inflate(R.layout.controller_unit_video, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerPelveToBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks out to the error lines after it. Only a pass with
    // every view found reaches the return inside.
    missingId: {
      // Lookups run in this order. If both toolbar and viewPager were absent, toolbar's ID is
      // reported, because the block exits at the first null.
      id = online.iotplatform.iotsolution.R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.deleteFilesButton;
      ImageView deleteFilesButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteFilesButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      // The root is cast rather than looked up, so this field can never be missing. A root that is
      // not a ConstraintLayout throws a ClassCastException here, after five lookups have passed.
      ConstraintLayout pelveToCoordinator = (ConstraintLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.videoCamButton;
      ImageView videoCamButton = ViewBindings.findChildViewById(rootView, id);
      if (videoCamButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.videoSettingsButton;
      ImageView videoSettingsButton = ViewBindings.findChildViewById(rootView, id);
      if (videoSettingsButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.viewPager;
      SwipeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Both rootView and pelveToCoordinator hold the same object, so changing either one
      // changes the other.
      return new ControllerPelveToBinding((ConstraintLayout) rootView, appBar, deleteFilesButton,
          progressBar, tabLayout, toolbar, pelveToCoordinator, videoCamButton, videoSettingsButton,
          viewPager);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need no throws clause or
    // try block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
