/*
 * Binds the item_report_object row layout, whose root is a CheckableConstraintLayout, to typed
 * fields for a check image, a divider, a unit icon and a unit name. inflate creates the row and
 * passes it to bind. bind resolves each child by ID and returns a binding only when all are
 * present; otherwise it throws, naming the first missing ID. The root is exposed both through
 * getRoot and as itemContainer.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.jalberix.bravaro.presentation.support.views.CheckableConstraintLayout;
import com.jalberix.bravaro.presentation.support.views.IconImageView;

import views.ViewFinder;

import online.iotplatform.iotsolution.R;

public final class ItemReportObjectBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checkImageView;

  /**
   * Same object as rootView; the root itself is the checkable container.
   */
  @NonNull
  public final CheckableConstraintLayout itemContainer;

  @NonNull
  public final View divider;

  @NonNull
  public final IconImageView unitIconImageView;

  @NonNull
  public final TextView unitNameTextView;

  private ItemReportObjectBinding(@NonNull final CheckableConstraintLayout rootView,
      @NonNull final AppCompatImageView checkImageView,
      @NonNull final CheckableConstraintLayout itemContainer, @NonNull final View divider,
      @NonNull final IconImageView unitIconImageView, @NonNull final TextView unitNameTextView) {
    this.rootView = rootView;
    this.checkImageView = checkImageView;
    this.itemContainer = itemContainer;
    this.divider = divider;
    this.unitIconImageView = unitIconImageView;
    this.unitNameTextView = unitNameTextView;
  }

  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReportObjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is done below so bind always receives the
    // inflated row.
    View root = inflater.inflate(R.layout.item_report_object, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReportObjectBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks out with id still naming that view. For example, if checkImageView is
    // found but divider is not, the message names divider.
    missingId: {
      id = R.id.checkImageView;
      // Cast to AppCompatImageView, so the view with this ID must be that class or a subclass.
      AppCompatImageView checkImageView =
          (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (checkImageView == null) {
        break missingId;
      }

      // Casts the root after checkImageView is found, so a missing check image is reported before
      // a root of the wrong type fails with ClassCastException.
      CheckableConstraintLayout itemContainer = (CheckableConstraintLayout) rootView;

      id = R.id.divider;
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      IconImageView unitIconImageView = (IconImageView) ViewFinder.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = R.id.unitNameTextView;
      TextView unitNameTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (unitNameTextView == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as itemContainer.
      return new ItemReportObjectBinding((CheckableConstraintLayout) rootView, checkImageView,
          itemContainer, divider, unitIconImageView, unitNameTextView);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
