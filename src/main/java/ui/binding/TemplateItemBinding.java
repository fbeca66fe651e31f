/*
 * Holds the two views of the template item, checkImageView and nameTextView, under a
 * ConstraintLayout root. Every creation path goes through bind, which requires both children and
 * names the first absent one in a NullPointerException.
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

/** View binding of template_item.xml. */
public final class TemplateItemBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ImageView checkImageView;

  @NonNull
  public final android.widget.TextView nameTextView;

  private TemplateItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ImageView checkImageView, @NonNull android.widget.TextView nameTextView) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.nameTextView = nameTextView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so the inflater only uses parent for LayoutParams. Attaching
   * is done explicitly, so a null parent with attachToParent true throws at addView.
   */
  @NonNull
  public static TemplateItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.template_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateItemBinding bind(@NonNull View rootView) {
    // checkImageView is looked up before nameTextView. If both are absent, only checkImageView
    // appears in the message, because the break leaves id at that first ID.
    int id;
    missingId: {
      id = R.id.checkImageView;
      android.widget.ImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      android.widget.TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new TemplateItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, checkImageView, nameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
