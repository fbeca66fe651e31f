/*
 * Wraps the orientation picker layout so callers get typed references to its cancel, dismiss and
 * OK buttons and its radio group instead of looking them up by ID. Both inflate overloads build
 * the view tree and pass its root to bind. bind finds each child once and stops with a
 * NullPointerException naming the first absent ID. Otherwise it builds a holder whose fields never
 * change, and it casts the root to ConstraintLayout without a check.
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

/** View binding of orientation_picker.xml. */
public final class OrientationPickerBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.Button cancelButton;

  @NonNull
  public final android.widget.Button dismissButton;

  @NonNull
  public final android.widget.Button okButton;

  @NonNull
  public final android.widget.RadioGroup radioGroup;

  private OrientationPickerBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.Button cancelButton, @NonNull android.widget.Button dismissButton, @NonNull android.widget.Button okButton, @NonNull android.widget.RadioGroup radioGroup) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.dismissButton = dismissButton;
    this.okButton = okButton;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Builds the tree with no parent, so the root stays detached and gets no container LayoutParams
   * until the caller adds getRoot() somewhere.
   */
  @NonNull
  public static OrientationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrientationPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root, and addView
    // below does the attaching. If attachToParent is true and parent is null, that addView call
    // throws.
    View root = inflater.inflate(R.layout.orientation_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrientationPickerBinding bind(@NonNull View rootView) {
    // id is overwritten before every lookup. When a lookup returns null and breaks out of the
    // labeled block, id still holds the failing ID, which the lines after the block turn into the
    // exception message.
    int id;
    missingId: {
      id = R.id.cancelButton;
      android.widget.Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      android.widget.Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      android.widget.Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      android.widget.RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      return new OrientationPickerBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, cancelButton, dismissButton, okButton, radioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
