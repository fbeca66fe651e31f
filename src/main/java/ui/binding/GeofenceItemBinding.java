/*
 * Binds one geofence row on the dashboard. bind looks up seven views under a ConstraintLayout
 * root: the more button, a divider, the title text, the unit icon, the units-count text, and two
 * plain View references, titleStub and unitsInGeofenceCountStub. inflate creates
 * item_dashboard_geofence and binds it. All seven lookups must succeed or bind throws. The root is
 * stored as both rootLayout and contentContainer.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalberix.bravaro.presentation.support.views.IconImageView;

import views.ViewFinder;
import online.iotplatform.iotsolution.R;

public final class GeofenceItemBinding {
    private final ConstraintLayout rootLayout;

    public final ImageButton moreButton;

    public final View geofenceDivider;

    public final ConstraintLayout contentContainer;

    public final View titleStub;

    public final TextView titleTextView;

    public final IconImageView unitIconImageView;

    public final TextView unitsCountTextView;

    /**
     * Typed only as View, so callers must cast it themselves if they need a more specific type.
     */
    public final View unitsInGeofenceCountStub;

    private GeofenceItemBinding(ConstraintLayout rootLayout, ImageButton moreButton,
        View geofenceDivider, ConstraintLayout contentContainer, View titleStub,
        TextView titleTextView, IconImageView unitIconImageView, TextView unitsCountTextView,
        View unitsInGeofenceCountStub) {
        this.rootLayout = rootLayout;
        this.moreButton = moreButton;
        this.geofenceDivider = geofenceDivider;
        this.contentContainer = contentContainer;
        this.titleStub = titleStub;
        this.titleTextView = titleTextView;
        this.unitIconImageView = unitIconImageView;
        this.unitsCountTextView = unitsCountTextView;
        this.unitsInGeofenceCountStub = unitsInGeofenceCountStub;
    }

    public static GeofenceItemBinding bind(View rootView) {
        // The moreButton field is filled from R.id.geoFenceMoreButton, not a generic moreButton
        // ID. id always names the lookup in progress, so a miss reports the first view that is
        // absent.
        int id = R.id.geoFenceMoreButton;
        ImageButton moreButton = (ImageButton) ViewFinder.findViewById(rootView, R.id.geoFenceMoreButton);
        if (moreButton != null) {
            id = R.id.geofenceDivider;
            View geofenceDivider = ViewFinder.findViewById(rootView, R.id.geofenceDivider);
            if (geofenceDivider != null) {
                // The root cast runs after the button and divider are found, so a root that is not
                // a ConstraintLayout yields ClassCastException only once those two exist.
                ConstraintLayout contentContainer = (ConstraintLayout) rootView;
                id = R.id.titleStub;
                View titleStub = ViewFinder.findViewById(rootView, R.id.titleStub);
                if (titleStub != null) {
                    id = R.id.titleTextView;
                    TextView titleTextView = (TextView) ViewFinder.findViewById(rootView, R.id.titleTextView);
                    if (titleTextView != null) {
                        id = R.id.unitIconImageView;
                        IconImageView unitIconImageView = (IconImageView) ViewFinder.findViewById(rootView, R.id.unitIconImageView);
                        if (unitIconImageView != null) {
                            id = R.id.unitsCountTextView;
                            TextView unitsCountTextView = (TextView) ViewFinder.findViewById(rootView, R.id.unitsCountTextView);
                            if (unitsCountTextView != null) {
                                // The resource ID is spelled unitsInGeoFenceCountStub with a
                                // capital F, while the field is unitsInGeofenceCountStub, so a
                                // text search for one spelling will not find the other.
                                id = R.id.unitsInGeoFenceCountStub;
                                View unitsInGeofenceCountStub = ViewFinder.findViewById(rootView, R.id.unitsInGeoFenceCountStub);
                                if (unitsInGeofenceCountStub != null) {
                                    // contentContainer fills both the rootLayout and
                                    // contentContainer fields.
                                    return new GeofenceItemBinding(contentContainer, moreButton, geofenceDivider, contentContainer, titleStub, titleTextView, unitIconImageView, unitsCountTextView, unitsInGeofenceCountStub);
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static GeofenceItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // The view is inflated detached so parent only lends layout parameters. It is added
        // afterwards only when attachToParent is true, which requires a non-null parent.
        View view = inflater.inflate(R.layout.item_dashboard_geofence, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
