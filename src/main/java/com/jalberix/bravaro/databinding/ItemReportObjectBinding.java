/*
 * Binds the report-object item layout, whose root is a CheckableConstraintLayout, to typed view
 * references. inflate creates the layout and passes its root to bind. bind finds the check image,
 * the divider, the unit icon and the unit name in that order, and stops at the first one it cannot
 * find with an exception naming its id. The root is exposed both through getRoot and as
 * checkableLayout.
 */
package com.jalberix.bravaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalberix.bravaro.R;
import com.jalberix.bravaro.presentation.support.views.CheckableConstraintLayout;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

public final class ItemReportObjectBinding implements ViewBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checkImageView;

  /**
   * The same object as the root. bind fills it by casting rootView instead of looking it up.
   */
  @NonNull
  public final CheckableConstraintLayout checkableLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitNameTextView;

  /**
   * Called only from bind once every lookup has succeeded.
   */
  private ItemReportObjectBinding(@NonNull CheckableConstraintLayout rootView,
      @NonNull AppCompatImageView checkImageView,
      @NonNull CheckableConstraintLayout checkableLayout, @NonNull View divider,
      @NonNull IconImageView unitIconImageView, @NonNull TextView unitNameTextView) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.checkableLayout = checkableLayout;
    this.divider = divider;
    this.unitIconImageView = unitIconImageView;
    this.unitNameTextView = unitNameTextView;
  }

  @Override
  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportObjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach set to false so the returned view is the item root, then adds it to the
   * parent manually. A true flag needs a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static ItemReportObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_report_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportObjectBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so that, after a break, it still identifies the missing view.
    int id;
    missingId: {
      id = online.iotplatform.iotsolution.R.id.checkImageView;
      AppCompatImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind receives a root that is not a
      // CheckableConstraintLayout, and that error bypasses the missing-id message.
      CheckableConstraintLayout checkableLayout = (CheckableConstraintLayout) rootView;

      // divider comes from com.jalberix.bravaro.R, while the other ids use
      // online.iotplatform.iotsolution.R.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitIconImageView;
      // If the view found is not an IconImageView, the inferred cast throws ClassCastException.
      IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = online.iotplatform.iotsolution.R.id.unitNameTextView;
      TextView unitNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      return new ItemReportObjectBinding((CheckableConstraintLayout) rootView, checkImageView,
          checkableLayout, divider, unitIconImageView, unitNameTextView);
    }
    // Example: if unitIconImageView is absent, the first two lookups succeed, id still holds its
    // id here, and the message ends with a resource name such as <package>:id/unitIconImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
