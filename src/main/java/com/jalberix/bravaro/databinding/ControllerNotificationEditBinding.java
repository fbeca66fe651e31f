/*
 * Binds a screen with a LinearLayout root holding a toolbar, the delete and editDone views, and a
 * SwitchCompat with its layout. It also holds LinearLayout rows for name, units, trigger type and
 * trigger settings, each paired with a hint TextView. bind resolves all thirteen children by ID in
 * declaration order and returns a holder only when every lookup succeeds; otherwise it throws
 * NullPointerException naming the first missing ID. Both inflate overloads funnel into bind, so
 * either path applies the same checks.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;

public final class ControllerNotificationEditBinding implements ViewBinding {
  /**
   * No public field refers to the root here, so getRoot() is the only way to reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout delete;

  @NonNull
  public final ImageView editDone;

  @NonNull
  public final LinearLayout name;

  @NonNull
  public final TextView nameHint;

  /**
   * The layout must declare a SwitchCompat, or a subclass, at this ID, since the typed assignment
   * in bind otherwise throws ClassCastException.
   */
  @NonNull
  public final SwitchCompat registerEventForUnit;

  @NonNull
  public final LinearLayout registerEventForUnitLayout;

  @NonNull
  public final LinearLayout settingsTriggerType;

  @NonNull
  public final TextView settingsTriggerTypeHint;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout triggerType;

  @NonNull
  public final TextView triggerTypeHint;

  @NonNull
  public final LinearLayout units;

  @NonNull
  public final TextView unitsHint;

  /**
   * Private, so instances only come from bind, which passes each view after its null check.
   */
  private ControllerNotificationEditBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout delete, @NonNull ImageView editDone, @NonNull LinearLayout name,
      @NonNull TextView nameHint, @NonNull SwitchCompat registerEventForUnit,
      @NonNull LinearLayout registerEventForUnitLayout, @NonNull LinearLayout settingsTriggerType,
      @NonNull TextView settingsTriggerTypeHint, @NonNull Toolbar toolbar,
      @NonNull LinearLayout triggerType, @NonNull TextView triggerTypeHint,
      @NonNull LinearLayout units, @NonNull TextView unitsHint) {
    this.rootView = rootView;
    this.delete = delete;
    this.editDone = editDone;
    this.name = name;
    this.nameHint = nameHint;
    this.registerEventForUnit = registerEventForUnit;
    this.registerEventForUnitLayout = registerEventForUnitLayout;
    this.settingsTriggerType = settingsTriggerType;
    this.settingsTriggerTypeHint = settingsTriggerTypeHint;
    this.toolbar = toolbar;
    this.triggerType = triggerType;
    this.triggerTypeHint = triggerTypeHint;
    this.units = units;
    this.unitsHint = unitsHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerNotificationEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view detached; the caller attaches getRoot() where it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ControllerNotificationEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view manually when asked; with attachToParent true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.controller_notification_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerNotificationEditBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null breaks out with id set to that view's ID. For
    // example, a layout missing only unitsHint passes twelve checks and fails on the last one.
    missingId: {
      id = online.iotplatform.iotsolution.R.id.delete;
      RelativeLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.editDone;
      ImageView editDone = ViewBindings.findChildViewById(rootView, id);
      if (editDone == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.name;
      LinearLayout name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.nameHint;
      TextView nameHint = ViewBindings.findChildViewById(rootView, id);
      if (nameHint == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.registerEventForUnit;
      SwitchCompat registerEventForUnit = ViewBindings.findChildViewById(rootView, id);
      if (registerEventForUnit == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.registerEventForUnitLayout;
      LinearLayout registerEventForUnitLayout = ViewBindings.findChildViewById(rootView, id);
      if (registerEventForUnitLayout == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.settingsTriggerType;
      LinearLayout settingsTriggerType = ViewBindings.findChildViewById(rootView, id);
      if (settingsTriggerType == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.settingsTriggerTypeHint;
      TextView settingsTriggerTypeHint = ViewBindings.findChildViewById(rootView, id);
      if (settingsTriggerTypeHint == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // triggerType is resolved through the app's own R class, while its hint and the other views
      // use another package's R class; both must match IDs in the inflated layout.
      id = R.id.triggerType;
      LinearLayout triggerType = ViewBindings.findChildViewById(rootView, id);
      if (triggerType == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.triggerTypeHint;
      TextView triggerTypeHint = ViewBindings.findChildViewById(rootView, id);
      if (triggerTypeHint == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.units;
      LinearLayout units = ViewBindings.findChildViewById(rootView, id);
      if (units == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitsHint;
      TextView unitsHint = ViewBindings.findChildViewById(rootView, id);
      if (unitsHint == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all lookups, so a root of another type
      // throws ClassCastException even when every child was found.
      return new ControllerNotificationEditBinding((LinearLayout) rootView, delete, editDone, name,
          nameHint, registerEventForUnit, registerEventForUnitLayout, settingsTriggerType,
          settingsTriggerTypeHint, toolbar, triggerType, triggerTypeHint, units, unitsHint);
    }
    // Resolves the failing ID to its resource name for the message; callers that want to handle a
    // failed bind must catch NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
