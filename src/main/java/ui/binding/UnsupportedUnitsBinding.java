/*
 * Binds the unsupported_units layout. inflate creates it from the layout resource without
 * attaching it and adds it to the parent only when asked. It then hands the root to bind, which
 * looks up the back, close and list views by ID and keeps them with the root.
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

/** View binding of unsupported_units.xml. */
public final class UnsupportedUnitsBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /** The back arrow. */
  @NonNull
  public final android.widget.ImageButton d;

  /** The close button. */
  @NonNull
  public final android.widget.Button e;

  /** The units that lack the command. */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView g;

  private UnsupportedUnitsBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView,
      @NonNull android.widget.ImageButton d, @NonNull android.widget.Button e,
      @NonNull androidx.recyclerview.widget.RecyclerView g) {
    this.rootView = rootView;
    this.d = d;
    this.e = e;
    this.g = g;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnsupportedUnitsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UnsupportedUnitsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attach set to false gives the root layout params from that parent,
    // while attaching stays under attachToParent.
    View root = inflater.inflate(R.layout.unsupported_units, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UnsupportedUnitsBinding bind(@NonNull View rootView) {
    // Views are looked up by backButton, closeButton and recyclerView and stored in the order of
    // the constructor's parameters. The root is cast to ConstraintLayout, so any other root type
    // throws.
    return new UnsupportedUnitsBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.backButton), ViewBindings.findChildViewById(rootView, R.id.closeButton),
        ViewBindings.findChildViewById(rootView, R.id.recyclerView));
  }
}
