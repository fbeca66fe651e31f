/*
 * Gives typed access to the stream selection layout: cancel, confirm and dismiss buttons, the
 * FrameLayout listContainer and a radio group, all under a ConstraintLayout root. Callers either
 * inflate through one of the two overloads or bind a tree they already have, and both paths end in
 * bind. bind resolves the five children in a fixed order and throws a NullPointerException naming
 * the first ID it cannot find. Only when all five are present does it construct the binding, so a
 * returned instance always has every field set.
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

/** View binding of stream_select.xml. */
public final class StreamSelectBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.Button cancelButton;

  @NonNull
  public final android.widget.Button confirmButton;

  @NonNull
  public final android.widget.Button dismissButton;

  @NonNull
  public final android.widget.FrameLayout listContainer;

  @NonNull
  public final android.widget.RadioGroup radioGroup;

  private StreamSelectBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.Button cancelButton, @NonNull android.widget.Button confirmButton, @NonNull android.widget.Button dismissButton, @NonNull android.widget.FrameLayout listContainer, @NonNull android.widget.RadioGroup radioGroup) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.dismissButton = dismissButton;
    this.listContainer = listContainer;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attaching, leaving the root
   * detached.
   */
  @NonNull
  public static StreamSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StreamSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies LayoutParams here, and attaching happens through addView so it
    // stays separate from inflation. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.stream_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StreamSelectBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress. For example, if confirmButton is absent,
    // the break happens with id equal to R.id.confirmButton, and the later views are never
    // searched.
    int id;
    missingId: {
      id = R.id.cancelButton;
      android.widget.Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      android.widget.Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.dismissButton;
      android.widget.Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.listContainer;
      android.widget.FrameLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.radioGroup;
      android.widget.RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      return new StreamSelectBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, cancelButton, confirmButton, dismissButton, listContainer, radioGroup);
    }
    // getResourceName maps the failed ID to its full package:type/entry name. If the root's
    // Resources do not know the ID, it throws Resources.NotFoundException instead of the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
