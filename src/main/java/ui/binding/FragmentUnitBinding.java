/*
 * Turns the fragment_unit layout into a typed holder of its views. Both inflate methods build the
 * view tree and pass it to bind. bind looks up six required children by id and creates an instance
 * only when every one is found and the root is a ConstraintLayout. Callers then read the public
 * final fields and getRoot with no further lookups, and instances share no state.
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

/** View binding of fragment_unit.xml. */
public final class FragmentUnitBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It holds the same object passed to bind, after
   * the cast in bind succeeded.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.view.View close;

  @NonNull
  public final android.view.View shareCustomSetup;

  @NonNull
  public final android.widget.TextView shareDuration1;

  @NonNull
  public final android.widget.TextView shareDuration3;

  @NonNull
  public final android.view.View shareForever;

  @NonNull
  public final android.view.View unitListShare;

  /**
   * Private, so bind is the only way to get an instance, and it passes only views it has already
   * checked for null.
   */
  private FragmentUnitBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.view.View close, @NonNull android.view.View shareCustomSetup, @NonNull android.widget.TextView shareDuration1, @NonNull android.widget.TextView shareDuration3, @NonNull android.view.View shareForever, @NonNull android.view.View unitListShare) {
    this.rootView = rootView;
    this.close = close;
    this.shareCustomSetup = shareCustomSetup;
    this.shareDuration1 = shareDuration1;
    this.shareDuration3 = shareDuration3;
    this.shareForever = shareForever;
    this.unitListShare = unitListShare;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, so the parent only supplies layout parameters,
   * and addView attaches the root afterwards. If attachToParent is true, parent must be non-null,
   * or addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnitBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    missingId: {
      // Each step sets id before searching so the failure path can name the right view. Each
      // local's declared type also casts the result, so a view of another class causes a
      // ClassCastException rather than the NullPointerException below.
      id = R.id.close;
      android.view.View close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.shareCustomSetup;
      android.view.View shareCustomSetup = ViewBindings.findChildViewById(rootView, id);
      if (shareCustomSetup == null) {
        break missingId;
      }

      id = R.id.shareDuration1;
      android.widget.TextView shareDuration1 = ViewBindings.findChildViewById(rootView, id);
      if (shareDuration1 == null) {
        break missingId;
      }

      // Example: if the layout has no shareDuration3, id now holds R.id.shareDuration3, the lookup
      // returns null, the break skips every later step, and the exception message names that id.
      id = R.id.shareDuration3;
      android.widget.TextView shareDuration3 = ViewBindings.findChildViewById(rootView, id);
      if (shareDuration3 == null) {
        break missingId;
      }

      id = R.id.shareForever;
      android.view.View shareForever = ViewBindings.findChildViewById(rootView, id);
      if (shareForever == null) {
        break missingId;
      }

      id = R.id.unitListShare;
      android.view.View unitListShare = ViewBindings.findChildViewById(rootView, id);
      if (unitListShare == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The cast throws a ClassCastException if the
      // layout's root is some other view class.
      return new FragmentUnitBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, close, shareCustomSetup, shareDuration1, shareDuration3, shareForever, unitListShare);
    }
    // Turns the int id back into its resource name, in the form package:id/entry, so the error
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
