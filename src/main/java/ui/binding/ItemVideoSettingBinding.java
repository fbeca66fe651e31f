/*
 * Binds the item_video_setting layout: a ConstraintLayout root with a BackPressedEditText, a
 * Button, a CheckBox, a FrameLayout and a TextView. The inflate overloads produce the view tree,
 * and bind resolves the five children by ID in order. The object is built only when none is
 * missing, so every final field is non-null for the life of the instance.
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

/** View binding of item_video_setting.xml. */
public final class ItemVideoSettingBinding implements ViewBinding {
  /**
   * Private; getRoot returns this same reference each time.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.BackPressedEditText cameraName;

  @NonNull
  public final android.widget.Button editButton;

  @NonNull
  public final android.widget.CheckBox flagCheckBox;

  @NonNull
  public final android.widget.FrameLayout flagLayout;

  @NonNull
  public final android.widget.TextView title;

  private ItemVideoSettingBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull com.jalberix.bravaro.presentation.support.views.BackPressedEditText cameraName, @NonNull android.widget.Button editButton, @NonNull android.widget.CheckBox flagCheckBox, @NonNull android.widget.FrameLayout flagLayout, @NonNull android.widget.TextView title) {
    this.rootView = rootView;
    this.cameraName = cameraName;
    this.editButton = editButton;
    this.flagCheckBox = flagCheckBox;
    this.flagLayout = flagLayout;
    this.title = title;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout attributes are not applied as layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind needs; attachment is
    // done afterwards with addView.
    View root = inflater.inflate(R.layout.item_video_setting, parent, false);
    // When this is true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoSettingBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so its value outlives a break and identifies the missing
    // view.
    int id;
    missingId: {
      id = R.id.cameraName;
      com.jalberix.bravaro.presentation.support.views.BackPressedEditText cameraName = ViewBindings.findChildViewById(rootView, id);
      if (cameraName == null) {
        break missingId;
      }

      id = R.id.editButton;
      android.widget.Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.flagCheckBox;
      android.widget.CheckBox flagCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (flagCheckBox == null) {
        break missingId;
      }

      id = R.id.flagLayout;
      android.widget.FrameLayout flagLayout = ViewBindings.findChildViewById(rootView, id);
      if (flagLayout == null) {
        break missingId;
      }

      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root cast throws ClassCastException for
      // any non-ConstraintLayout root.
      return new ItemVideoSettingBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, cameraName, editButton, flagCheckBox, flagLayout, title);
    }
    // For example, if cameraName, editButton and flagCheckBox are found but flagLayout is not, id
    // is R.id.flagLayout and the message reports that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
