/*
 * Binds the controller_base_map layout, whose root is a CatchTouchFrameLayout holding an
 * AddressTextView, a ScaleLine, a map FrameLayout, top and bottom control groups, a zoom
 * LinearLayout and five FloatingActionButtons. inflate creates the tree and defers to bind, which
 * resolves eleven children by id in a fixed order and throws at the first absent one. baseMap
 * needs no lookup because it is the root itself, also returned by getRoot.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.map.base.ScaleLine;
import com.jalberix.bravaro.presentation.support.views.AddressTextView;
import com.jalberix.bravaro.presentation.support.views.CatchTouchFrameLayout;

public final class ControllerBaseMapBinding implements ViewBinding {
  @NonNull
  private final CatchTouchFrameLayout rootView;

  @NonNull
  public final AddressTextView address;

  /**
   * Same object as rootView; both names refer to the one root view.
   */
  @NonNull
  public final CatchTouchFrameLayout baseMap;

  @NonNull
  public final RelativeLayout bottomControls;

  @NonNull
  public final FloatingActionButton compassImageView;

  /**
   * Typed as a plain FrameLayout, so this holder adds no map behaviour of its own to it.
   */
  @NonNull
  public final FrameLayout map;

  @NonNull
  public final FloatingActionButton mapLayersButton;

  @NonNull
  public final FloatingActionButton minesImageView;

  @NonNull
  public final FloatingActionButton plusImageView;

  @NonNull
  public final ScaleLine scaleLine;

  @NonNull
  public final FloatingActionButton targetImageView;

  @NonNull
  public final ConstraintLayout topControls;

  @NonNull
  public final LinearLayout zoomControl;

  private ControllerBaseMapBinding(@NonNull CatchTouchFrameLayout rootView,
      @NonNull AddressTextView address, @NonNull CatchTouchFrameLayout baseMap,
      @NonNull RelativeLayout bottomControls, @NonNull FloatingActionButton compassImageView,
      @NonNull FrameLayout map, @NonNull FloatingActionButton mapLayersButton,
      @NonNull FloatingActionButton minesImageView, @NonNull FloatingActionButton plusImageView,
      @NonNull ScaleLine scaleLine, @NonNull FloatingActionButton targetImageView,
      @NonNull ConstraintLayout topControls, @NonNull LinearLayout zoomControl) {
    this.rootView = rootView;
    this.address = address;
    this.baseMap = baseMap;
    this.bottomControls = bottomControls;
    this.compassImageView = compassImageView;
    this.map = map;
    this.mapLayersButton = mapLayersButton;
    this.minesImageView = minesImageView;
    this.plusImageView = plusImageView;
    this.scaleLine = scaleLine;
    this.targetImageView = targetImageView;
    this.topControls = topControls;
    this.zoomControl = zoomControl;
  }

  @Override
  @NonNull
  public CatchTouchFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerBaseMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerBaseMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params only; attaching is handled by addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.controller_base_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerBaseMapBinding bind(@NonNull View rootView) {
    // id carries the lookup in progress; the labeled block exits with break on the first null
    // result and jumps past the constructor to the exception.
    int id;
    missingId: {
      id = online.iotplatform.iotsolution.R.id.address;
      // The result is cast to the declared variable type, so a view of another class under this id
      // throws ClassCastException instead of being reported as missing.
      AddressTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      // Taken from the root by cast; findChildViewById only searches below the root, so a lookup
      // could not return it.
      CatchTouchFrameLayout baseMap = (CatchTouchFrameLayout) rootView;

      id = online.iotplatform.iotsolution.R.id.bottomControls;
      RelativeLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.compassImageView;
      FloatingActionButton compassImageView = ViewBindings.findChildViewById(rootView, id);
      if (compassImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.mapLayersButton;
      FloatingActionButton mapLayersButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersButton == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.minesImageView;
      FloatingActionButton minesImageView = ViewBindings.findChildViewById(rootView, id);
      if (minesImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.plusImageView;
      FloatingActionButton plusImageView = ViewBindings.findChildViewById(rootView, id);
      if (plusImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.scaleLine;
      ScaleLine scaleLine = ViewBindings.findChildViewById(rootView, id);
      if (scaleLine == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.targetImageView;
      FloatingActionButton targetImageView = ViewBindings.findChildViewById(rootView, id);
      if (targetImageView == null) {
        break missingId;
      }

      // The last two ids are snake_case in the layout while their fields use camelCase names.
      id = online.iotplatform.iotsolution.R.id.top_controls;
      ConstraintLayout topControls = ViewBindings.findChildViewById(rootView, id);
      if (topControls == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.zoom_control;
      LinearLayout zoomControl = ViewBindings.findChildViewById(rootView, id);
      if (zoomControl == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order; the five FloatingActionButton
      // arguments share one type, so swapping any two would compile yet bind the wrong buttons.
      return new ControllerBaseMapBinding((CatchTouchFrameLayout) rootView, address, baseMap,
          bottomControls, compassImageView, map, mapLayersButton, minesImageView, plusImageView,
          scaleLine, targetImageView, topControls, zoomControl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if every view up to scaleLine exists but targetImageView does not, id holds
    // targetImageView's id at the break and the message ends with its package:id/targetImageView
    // name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
