/*
 * Binds a unit item layout: a ConstraintLayout root holding an IconImageView in field c and a
 * TextView in field d. Unlike the other bindings here, bind does both lookups inline and passes
 * their results straight to the constructor, with no labeled block or missing-ID message.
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

/** View binding of unit_item.xml. */
public final class UnitItemBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /** The unit's icon. */
  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.IconImageView c;

  /** The unit's name. */
  @NonNull
  public final android.widget.TextView d;

  private UnitItemBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull com.jalberix.bravaro.presentation.support.views.IconImageView c, @NonNull android.widget.TextView d) {
    this.rootView = rootView;
    this.c = c;
    this.d = d;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnitItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches through addView when asked, so attachToParent true with a null
   * parent throws there.
   */
  @NonNull
  public static UnitItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.unit_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnitItemBinding bind(@NonNull View rootView) {
    // c is filled from the child with ID icon and d from the child with ID name. Both generic
    // results are cast on assignment, and the root is cast to ConstraintLayout.
    return new UnitItemBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.icon), ViewBindings.findChildViewById(rootView, R.id.name));
  }
}
