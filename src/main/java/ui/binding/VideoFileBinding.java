/*
 * Binds one video_file row: inflate builds the row and attaches it only on request, and bind finds
 * its check box and its date, name and type texts under the root. Lookups run in a fixed order and
 * stop at the first absent view, so a binding either holds all four views or is never made.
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

/** View binding of video_file.xml. */
public final class VideoFileBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.CheckBox checkBox;

  @NonNull
  public final android.widget.TextView dateView;

  @NonNull
  public final android.widget.TextView nameView;

  @NonNull
  public final android.widget.TextView typeView;

  private VideoFileBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.CheckBox checkBox, @NonNull android.widget.TextView dateView, @NonNull android.widget.TextView nameView, @NonNull android.widget.TextView typeView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.dateView = dateView;
    this.nameView = nameView;
    this.typeView = typeView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The row is inflated against the parent for its layout params but not attached, so the
    // addView below is the only place the row joins the parent.
    View root = inflater.inflate(R.layout.video_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoFileBinding bind(@NonNull View rootView) {
    // Each step stores its ID in id before looking it up, so after a break the error names the
    // first missing view. A row without dateView, for instance, stops there, and nameView and
    // typeView are never looked up.
    int id;
    missingId: {
      id = R.id.checkBox;
      android.widget.CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.dateView;
      android.widget.TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.nameView;
      android.widget.TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.typeView;
      android.widget.TextView typeView = ViewBindings.findChildViewById(rootView, id);
      if (typeView == null) {
        break missingId;
      }

      return new VideoFileBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, checkBox, dateView, nameView, typeView);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
