/*
 * Binds one geofence list item, whose root is a ConstraintLayout, exposing a divider, a frame, a
 * label, two image views and a more button as non-null fields, with the root repeated as layout.
 * inflate creates the item and calls bind. bind resolves the children in order and throws on the
 * first one missing, so a returned binding is always complete.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalberix.bravaro.presentation.support.views.IconImageView;

import views.ViewFinder;

import online.iotplatform.iotsolution.R;

public final class ItemGeofenceBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final TextView geofenceTextView;

  @NonNull
  public final ImageView invisibleImageView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageButton moreButton;

  @NonNull
  public final IconImageView unitIconImageView;

  /**
   * rootView and layout are the same object, because bind passes the root for both.
   */
  private ItemGeofenceBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull FrameLayout frameLayout, @NonNull TextView geofenceTextView,
      @NonNull ImageView invisibleImageView, @NonNull ConstraintLayout layout,
      @NonNull ImageButton moreButton, @NonNull IconImageView unitIconImageView) {
    this.rootView = rootView;
    this.divider = divider;
    this.frameLayout = frameLayout;
    this.geofenceTextView = geofenceTextView;
    this.invisibleImageView = invisibleImageView;
    this.layout = layout;
    this.moreButton = moreButton;
    this.unitIconImageView = unitIconImageView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGeofenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent supplies layout parameters; attachToParent true
    // requires a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.item_geofence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGeofenceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewFinder.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = (FrameLayout) ViewFinder.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.geofenceTextView;
      TextView geofenceTextView = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (geofenceTextView == null) {
        break missingId;
      }

      id = R.id.invisibleImageView;
      ImageView invisibleImageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (invisibleImageView == null) {
        break missingId;
      }

      // The root doubles as layout and needs no lookup. Its cast runs before moreButton and
      // unitIconImageView are looked up, so a root of the wrong class throws ClassCastException
      // ahead of them.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.moreButton;
      ImageButton moreButton = (ImageButton) ViewFinder.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      // IconImageView is a project view class; a view of another class under this id makes the
      // cast throw.
      IconImageView unitIconImageView = (IconImageView) ViewFinder.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      return new ItemGeofenceBinding((ConstraintLayout) rootView, divider, frameLayout,
          geofenceTextView, invisibleImageView, layout, moreButton, unitIconImageView);
    }
    // The resource name of the failed id goes into the message; for example, a missing moreButton
    // is reported by its full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
