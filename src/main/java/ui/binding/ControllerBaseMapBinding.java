/*
 * Inflates the controller_base_map layout, or wraps a view already inflated from it, and exposes
 * each required child as a public final field so callers need not repeat id lookups. inflate
 * creates the view tree and passes its root to bind. bind resolves all fourteen children beneath
 * that root in a fixed order and only then calls the private constructor, so a binding object is
 * built only when every lookup succeeded. The first id that finds nothing stops the sequence and
 * raises a NullPointerException naming that id's resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalberix.bravaro.presentation.map.base.ScaleLine;
import com.jalberix.bravaro.presentation.support.views.AddressTextView;
import com.jalberix.bravaro.presentation.support.views.CatchTouchFrameLayout;

import online.iotplatform.iotsolution.R;

public final class ControllerBaseMapBinding {
  /**
   * Root of the inflated layout, kept private and returned by getRoot; it is the same object as
   * the public container field.
   */
  private final CatchTouchFrameLayout rootView;

  public final AddressTextView address;

  /**
   * Refers to the root view itself, not to a separate child, so anything done through container
   * acts on the whole layout.
   */
  public final CatchTouchFrameLayout container;

  public final RelativeLayout bottomControls;

  public final FloatingActionButton centerOnMultipleUnits;

  public final FloatingActionButton centerOnOneUnit;

  public final FloatingActionButton centerOnTrack;

  public final FloatingActionButton compassImageView;

  public final FrameLayout map;

  public final FloatingActionButton mapLayersButton;

  public final ScaleLine scaleLine;

  public final FloatingActionButton targetImageView;

  /**
   * Resolved from the id top_controls, whose spelling differs from this field's name.
   */
  public final RelativeLayout topControls;

  public final LinearLayout zoomControl;

  public final ImageButton zoomMinus;

  public final ImageButton zoomPlus;

  /**
   * Private so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores references and does no checks of its own.
   */
  private ControllerBaseMapBinding(CatchTouchFrameLayout rootView,
      AddressTextView address, CatchTouchFrameLayout container,
      RelativeLayout bottomControls,
      FloatingActionButton centerOnMultipleUnits,
      FloatingActionButton centerOnOneUnit, FloatingActionButton centerOnTrack,
      FloatingActionButton compassImageView, FrameLayout map,
      FloatingActionButton mapLayersButton, ScaleLine scaleLine,
      FloatingActionButton targetImageView, RelativeLayout topControls,
      LinearLayout zoomControl, ImageButton zoomMinus,
      ImageButton zoomPlus) {
    this.rootView = rootView;
    this.address = address;
    this.container = container;
    this.bottomControls = bottomControls;
    this.centerOnMultipleUnits = centerOnMultipleUnits;
    this.centerOnOneUnit = centerOnOneUnit;
    this.centerOnTrack = centerOnTrack;
    this.compassImageView = compassImageView;
    this.map = map;
    this.mapLayersButton = mapLayersButton;
    this.scaleLine = scaleLine;
    this.targetImageView = targetImageView;
    this.topControls = topControls;
    this.zoomControl = zoomControl;
    this.zoomMinus = zoomMinus;
    this.zoomPlus = zoomPlus;
  }

  /**
   * Returns the top of the hierarchy, the view to hand to a parent or to use as a screen's
   * content.
   */
  public CatchTouchFrameLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: parent may be null only when attachToParent is false, because a true flag with a
   * null parent makes parent.addView throw NullPointerException.
   */
  public static ControllerBaseMapBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while attach set to false
    // makes the call return the layout's own root rather than the parent, which is the view bind
    // needs.
    View root = inflater.inflate(R.layout.controller_base_map, parent, false);
    // Attaching by hand after inflation keeps root pointing at the inflated view whichever way the
    // flag is set.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout, but it must be the layout root, because
   * every lookup searches only beneath rootView.
   */
  public static ControllerBaseMapBinding bind(View rootView) {
    // Assigned before each search, so after a break it holds the id of the first child that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error code below, so the
    // constructor runs only when all fourteen lookups returned a view.
    missingId: {
      id = R.id.address;
      // findChildViewById returns null both when no descendant has the id and when rootView is not
      // a ViewGroup, so either case is reported as a missing address view.
      AddressTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      // container needs no search because the root itself is cast; a root of another type throws
      // ClassCastException here rather than the missing-id error.
      CatchTouchFrameLayout container = (CatchTouchFrameLayout) rootView;

      id = R.id.bottomControls;
      RelativeLayout bottomControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomControls == null) {
        break missingId;
      }

      id = R.id.centerOnMultipleUnits;
      FloatingActionButton centerOnMultipleUnits = ViewBindings.findChildViewById(rootView, id);
      if (centerOnMultipleUnits == null) {
        break missingId;
      }

      id = R.id.centerOnOneUnit;
      FloatingActionButton centerOnOneUnit = ViewBindings.findChildViewById(rootView, id);
      if (centerOnOneUnit == null) {
        break missingId;
      }

      id = R.id.centerOnTrack;
      FloatingActionButton centerOnTrack = ViewBindings.findChildViewById(rootView, id);
      if (centerOnTrack == null) {
        break missingId;
      }

      id = R.id.compassImageView;
      FloatingActionButton compassImageView = ViewBindings.findChildViewById(rootView, id);
      if (compassImageView == null) {
        break missingId;
      }

      id = R.id.map;
      FrameLayout map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.mapLayersButton;
      FloatingActionButton mapLayersButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersButton == null) {
        break missingId;
      }

      id = R.id.scaleLine;
      ScaleLine scaleLine = ViewBindings.findChildViewById(rootView, id);
      if (scaleLine == null) {
        break missingId;
      }

      id = R.id.targetImageView;
      FloatingActionButton targetImageView = ViewBindings.findChildViewById(rootView, id);
      if (targetImageView == null) {
        break missingId;
      }

      id = R.id.top_controls;
      RelativeLayout topControls = ViewBindings.findChildViewById(rootView, id);
      if (topControls == null) {
        break missingId;
      }

      id = R.id.zoomControl;
      LinearLayout zoomControl = ViewBindings.findChildViewById(rootView, id);
      if (zoomControl == null) {
        break missingId;
      }

      id = R.id.zoomMinus;
      ImageButton zoomMinus = ViewBindings.findChildViewById(rootView, id);
      if (zoomMinus == null) {
        break missingId;
      }

      id = R.id.zoomPlus;
      ImageButton zoomPlus = ViewBindings.findChildViewById(rootView, id);
      if (zoomPlus == null) {
        break missingId;
      }

      return new ControllerBaseMapBinding((CatchTouchFrameLayout) rootView, address, container,
          bottomControls, centerOnMultipleUnits, centerOnOneUnit, centerOnTrack, compassImageView,
          map, mapLayersButton, scaleLine, targetImageView, topControls, zoomControl, zoomMinus,
          zoomPlus);
    }
    // Lookup order decides the message: if both bottomControls and zoomPlus were absent, the
    // search stops at bottomControls and only that id is reported. getResourceName turns the int
    // into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so a mismatch between the layout and this class
    // surfaces as a crash at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
