/*
 * Binds the nine required views of the item_ignition_totals layout, which come in three parallel
 * groups named first, second and third, each with a Duration TextView, an Ignition View and a
 * Title TextView. Callers obtain a binding through either inflate overload or through bind on an
 * existing tree. bind checks the IDs group by group in alphabetical order and constructs the
 * binding only when all nine resolve. It shares no state across instances, and the references stay
 * fixed after construction.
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

/** View binding of item_ignition_totals.xml. */
public final class ItemIgnitionTotalsBinding implements ViewBinding {
  /**
   * The ConstraintLayout root, reachable only through getRoot.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.TextView firstDuration;

  /**
   * firstIgnition, secondIgnition and thirdIgnition are typed only as View, so callers get just
   * the View API unless they cast.
   */
  @NonNull
  public final android.view.View firstIgnition;

  @NonNull
  public final android.widget.TextView firstTitle;

  @NonNull
  public final android.widget.TextView secondDuration;

  @NonNull
  public final android.view.View secondIgnition;

  @NonNull
  public final android.widget.TextView secondTitle;

  @NonNull
  public final android.widget.TextView thirdDuration;

  @NonNull
  public final android.view.View thirdIgnition;

  @NonNull
  public final android.widget.TextView thirdTitle;

  /**
   * Called only by bind, once all nine views are known to be non-null.
   */
  private ItemIgnitionTotalsBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.TextView firstDuration, @NonNull android.view.View firstIgnition, @NonNull android.widget.TextView firstTitle, @NonNull android.widget.TextView secondDuration, @NonNull android.view.View secondIgnition, @NonNull android.widget.TextView secondTitle, @NonNull android.widget.TextView thirdDuration, @NonNull android.view.View thirdIgnition, @NonNull android.widget.TextView thirdTitle) {
    this.rootView = rootView;
    this.firstDuration = firstDuration;
    this.firstIgnition = firstIgnition;
    this.firstTitle = firstTitle;
    this.secondDuration = secondDuration;
    this.secondIgnition = secondIgnition;
    this.secondTitle = secondTitle;
    this.thirdDuration = thirdDuration;
    this.thirdIgnition = thirdIgnition;
    this.thirdTitle = thirdTitle;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIgnitionTotalsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no container and no attaching, the row stays detached until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIgnitionTotalsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while refusing to attach lets the inflater build matching layout params but
    // still return the layout root, which is what bind must receive.
    View root = inflater.inflate(R.layout.item_ignition_totals, parent, false);
    // If attachToParent is true and parent is null, addView throws, so attaching requires a real
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIgnitionTotalsBinding bind(@NonNull View rootView) {
    int id;
    // Each group is checked as Duration, Ignition, Title before moving on to the next group. If
    // secondIgnition is absent, the first group and secondDuration pass and the block exits there.
    missingId: {
      id = R.id.firstDuration;
      android.widget.TextView firstDuration = ViewBindings.findChildViewById(rootView, id);
      if (firstDuration == null) {
        break missingId;
      }

      id = R.id.firstIgnition;
      android.view.View firstIgnition = ViewBindings.findChildViewById(rootView, id);
      if (firstIgnition == null) {
        break missingId;
      }

      id = R.id.firstTitle;
      android.widget.TextView firstTitle = ViewBindings.findChildViewById(rootView, id);
      if (firstTitle == null) {
        break missingId;
      }

      // The second and third groups repeat the first one's pattern; every ID is still a separate
      // required lookup.
      id = R.id.secondDuration;
      android.widget.TextView secondDuration = ViewBindings.findChildViewById(rootView, id);
      if (secondDuration == null) {
        break missingId;
      }

      id = R.id.secondIgnition;
      android.view.View secondIgnition = ViewBindings.findChildViewById(rootView, id);
      if (secondIgnition == null) {
        break missingId;
      }

      id = R.id.secondTitle;
      android.widget.TextView secondTitle = ViewBindings.findChildViewById(rootView, id);
      if (secondTitle == null) {
        break missingId;
      }

      id = R.id.thirdDuration;
      android.widget.TextView thirdDuration = ViewBindings.findChildViewById(rootView, id);
      if (thirdDuration == null) {
        break missingId;
      }

      id = R.id.thirdIgnition;
      android.view.View thirdIgnition = ViewBindings.findChildViewById(rootView, id);
      if (thirdIgnition == null) {
        break missingId;
      }

      id = R.id.thirdTitle;
      android.widget.TextView thirdTitle = ViewBindings.findChildViewById(rootView, id);
      if (thirdTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the given tree is not a ConstraintLayout, even
      // after every child lookup has passed.
      return new ItemIgnitionTotalsBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, firstDuration, firstIgnition, firstTitle, secondDuration, secondIgnition, secondTitle, thirdDuration, thirdIgnition, thirdTitle);
    }
    // The thrown message uses the resource name of the failed ID, for example
    // "<package>:id/thirdTitle" if that is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
