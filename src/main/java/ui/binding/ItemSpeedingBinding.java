/*
 * Wraps the item_speeding layout root and its four text views in typed final fields, so callers
 * avoid repeated lookups. Both inflate overloads build the view tree and hand its root to bind.
 * bind resolves every required child before calling the private constructor, so a returned
 * instance always holds all five views, and a layout lacking any ID makes bind throw instead.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import online.iotplatform.iotsolution.R;

/** View binding of item_speeding.xml. */
public final class ItemSpeedingBinding implements ViewBinding {
  /**
   * Private, and reached only through getRoot, which returns this same object on every call.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.TextView eventTimeTextView;

  @NonNull
  public final android.widget.TextView limitTextView;

  @NonNull
  public final android.widget.TextView maxSpeedTextView;

  @NonNull
  public final android.widget.TextView speedingTextView;

  private ItemSpeedingBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.TextView eventTimeTextView, @NonNull android.widget.TextView limitTextView, @NonNull android.widget.TextView maxSpeedTextView, @NonNull android.widget.TextView speedingTextView) {
    this.rootView = rootView;
    this.eventTimeTextView = eventTimeTextView;
    this.limitTextView = limitTextView;
    this.maxSpeedTextView = maxSpeedTextView;
    this.speedingTextView = speedingTextView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSpeedingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSpeedingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the layout root as the return value, because attaching here would return
    // the parent and bind would search the wrong view; the parent still supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.item_speeding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSpeedingBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it still holds the failing ID after a break.
    int id;
    missingId: {
      id = R.id.eventTimeTextView;
      android.widget.TextView eventTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventTimeTextView == null) {
        break missingId;
      }

      id = R.id.limitTextView;
      android.widget.TextView limitTextView = ViewBindings.findChildViewById(rootView, id);
      if (limitTextView == null) {
        break missingId;
      }

      id = R.id.maxSpeedTextView;
      android.widget.TextView maxSpeedTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxSpeedTextView == null) {
        break missingId;
      }

      id = R.id.speedingTextView;
      android.widget.TextView speedingTextView = ViewBindings.findChildViewById(rootView, id);
      if (speedingTextView == null) {
        break missingId;
      }

      return new ItemSpeedingBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, eventTimeTextView, limitTextView, maxSpeedTextView, speedingTextView);
    }
    // For example, if the first two lookups succeed and maxSpeedTextView is absent, id is
    // R.id.maxSpeedTextView and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
