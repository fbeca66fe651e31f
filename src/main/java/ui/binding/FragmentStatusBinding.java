/*
 * Gives typed access to the eighteen views with ids in the status layout, each found once instead
 * of on every use. inflate creates the layout and passes its root to bind. bind walks the ids in
 * field order, stops at the first absent view, and throws with that view's resource name. A
 * binding exists only when all eighteen were found, so callers use every field without null
 * checks.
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

/** View binding of fragment_status.xml. */
public final class FragmentStatusBinding implements ViewBinding {
  /**
   * getRoot returns this. bind casts the root, so a root of another class fails after all the
   * lookups pass.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  /**
   * Like the other stub, divider and error fields, this is typed only as View; callers cast it if
   * they need more than View methods.
   */
  @NonNull
  public final android.view.View cardTitleStub;

  @NonNull
  public final android.widget.Button geoFenceMoreButton;

  @NonNull
  public final android.view.View geofenceDivider;

  /**
   * This is one of two lists in the layout, and the ids geofencesRecyclerView and
   * statesRecyclerView tell them apart.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView geofencesRecyclerView;

  @NonNull
  public final android.widget.ImageView keyIcon;

  @NonNull
  public final android.view.View keyIconWhiteCircle;

  @NonNull
  public final android.widget.Button showAllGeofencesButton;

  @NonNull
  public final android.widget.ImageView stateIconImageView;

  @NonNull
  public final android.widget.TextView stateTitleTextView;

  @NonNull
  public final android.view.View statesErrorView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView statesRecyclerView;

  @NonNull
  public final android.view.View titleStub;

  @NonNull
  public final android.widget.TextView titleTextView;

  /**
   * This is a project view class, so a view of a different class under this id fails at the
   * assignment in bind.
   */
  @NonNull
  public final com.jalberix.bravaro.presentation.support.views.IconImageView unitIconImageView;

  @NonNull
  public final android.view.View unitsCountStub;

  @NonNull
  public final android.widget.TextView unitsCountTextView;

  @NonNull
  public final android.view.View unitsInGeoFenceCountStub;

  @NonNull
  public final android.view.View zonesErrorView;

  /**
   * The constructor is private and is reached only from bind, after every lookup succeeds.
   */
  private FragmentStatusBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.view.View cardTitleStub, @NonNull android.widget.Button geoFenceMoreButton, @NonNull android.view.View geofenceDivider, @NonNull androidx.recyclerview.widget.RecyclerView geofencesRecyclerView, @NonNull android.widget.ImageView keyIcon, @NonNull android.view.View keyIconWhiteCircle, @NonNull android.widget.Button showAllGeofencesButton, @NonNull android.widget.ImageView stateIconImageView, @NonNull android.widget.TextView stateTitleTextView, @NonNull android.view.View statesErrorView, @NonNull androidx.recyclerview.widget.RecyclerView statesRecyclerView, @NonNull android.view.View titleStub, @NonNull android.widget.TextView titleTextView, @NonNull com.jalberix.bravaro.presentation.support.views.IconImageView unitIconImageView, @NonNull android.view.View unitsCountStub, @NonNull android.widget.TextView unitsCountTextView, @NonNull android.view.View unitsInGeoFenceCountStub, @NonNull android.view.View zonesErrorView) {
    this.rootView = rootView;
    this.cardTitleStub = cardTitleStub;
    this.geoFenceMoreButton = geoFenceMoreButton;
    this.geofenceDivider = geofenceDivider;
    this.geofencesRecyclerView = geofencesRecyclerView;
    this.keyIcon = keyIcon;
    this.keyIconWhiteCircle = keyIconWhiteCircle;
    this.showAllGeofencesButton = showAllGeofencesButton;
    this.stateIconImageView = stateIconImageView;
    this.stateTitleTextView = stateTitleTextView;
    this.statesErrorView = statesErrorView;
    this.statesRecyclerView = statesRecyclerView;
    this.titleStub = titleStub;
    this.titleTextView = titleTextView;
    this.unitIconImageView = unitIconImageView;
    this.unitsCountStub = unitsCountStub;
    this.unitsCountTextView = unitsCountTextView;
    this.unitsInGeoFenceCountStub = unitsInGeoFenceCountStub;
    this.zonesErrorView = zonesErrorView;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the layout parameters on the XML root are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached, so the returned view is always the layout root;
    // attaching, when asked for, is a separate addView.
    View root = inflater.inflate(R.layout.fragment_status, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatusBinding bind(@NonNull View rootView) {
    // Holds the last id attempted; after an early break it names the missing view.
    int id;
    // A break anywhere in the block jumps past the return to the throw, and only a complete pass
    // constructs the binding.
    missingId: {
      id = R.id.cardTitleStub;
      // Lookups go in field order, so when two views are missing only the earlier one is reported,
      // for example cardTitleStub before zonesErrorView.
      android.view.View cardTitleStub = ViewBindings.findChildViewById(rootView, id);
      if (cardTitleStub == null) {
        break missingId;
      }

      id = R.id.geoFenceMoreButton;
      android.widget.Button geoFenceMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (geoFenceMoreButton == null) {
        break missingId;
      }

      id = R.id.geofenceDivider;
      android.view.View geofenceDivider = ViewBindings.findChildViewById(rootView, id);
      if (geofenceDivider == null) {
        break missingId;
      }

      id = R.id.geofencesRecyclerView;
      // The result is assigned to a RecyclerView local, so a view of another class here throws
      // ClassCastException instead of breaking to the error path.
      androidx.recyclerview.widget.RecyclerView geofencesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (geofencesRecyclerView == null) {
        break missingId;
      }

      id = R.id.keyIcon;
      // An ImageView subclass under this id still passes, and any other class throws at the
      // assignment.
      android.widget.ImageView keyIcon = ViewBindings.findChildViewById(rootView, id);
      if (keyIcon == null) {
        break missingId;
      }

      id = R.id.keyIconWhiteCircle;
      android.view.View keyIconWhiteCircle = ViewBindings.findChildViewById(rootView, id);
      if (keyIconWhiteCircle == null) {
        break missingId;
      }

      id = R.id.showAllGeofencesButton;
      // A missing showAllGeofencesButton stops bind even when every earlier view was found.
      android.widget.Button showAllGeofencesButton = ViewBindings.findChildViewById(rootView, id);
      if (showAllGeofencesButton == null) {
        break missingId;
      }

      id = R.id.stateIconImageView;
      android.widget.ImageView stateIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (stateIconImageView == null) {
        break missingId;
      }

      id = R.id.stateTitleTextView;
      android.widget.TextView stateTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (stateTitleTextView == null) {
        break missingId;
      }

      id = R.id.statesErrorView;
      android.view.View statesErrorView = ViewBindings.findChildViewById(rootView, id);
      if (statesErrorView == null) {
        break missingId;
      }

      id = R.id.statesRecyclerView;
      androidx.recyclerview.widget.RecyclerView statesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (statesRecyclerView == null) {
        break missingId;
      }

      id = R.id.titleStub;
      android.view.View titleStub = ViewBindings.findChildViewById(rootView, id);
      if (titleStub == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      android.widget.TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.unitIconImageView;
      // Like unitIconImageView's field type, this local requires the project's icon view class.
      com.jalberix.bravaro.presentation.support.views.IconImageView unitIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (unitIconImageView == null) {
        break missingId;
      }

      id = R.id.unitsCountStub;
      android.view.View unitsCountStub = ViewBindings.findChildViewById(rootView, id);
      if (unitsCountStub == null) {
        break missingId;
      }

      id = R.id.unitsCountTextView;
      android.widget.TextView unitsCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitsCountTextView == null) {
        break missingId;
      }

      id = R.id.unitsInGeoFenceCountStub;
      android.view.View unitsInGeoFenceCountStub = ViewBindings.findChildViewById(rootView, id);
      if (unitsInGeoFenceCountStub == null) {
        break missingId;
      }

      id = R.id.zonesErrorView;
      // This is the last lookup; getting past it means all eighteen views exist.
      android.view.View zonesErrorView = ViewBindings.findChildViewById(rootView, id);
      if (zonesErrorView == null) {
        break missingId;
      }

      // The arguments follow the constructor's order, and the cast of the root to ConstraintLayout
      // is the final check.
      return new FragmentStatusBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, cardTitleStub, geoFenceMoreButton, geofenceDivider, geofencesRecyclerView, keyIcon, keyIconWhiteCircle, showAllGeofencesButton, stateIconImageView, stateTitleTextView, statesErrorView, statesRecyclerView, titleStub, titleTextView, unitIconImageView, unitsCountStub, unitsCountTextView, unitsInGeoFenceCountStub, zonesErrorView);
    }
    // Converts the numeric id to its package:id/entry name, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view ends here, so no field is ever left null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
