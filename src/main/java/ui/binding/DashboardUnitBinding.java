/*
 * Binds one dashboard unit row. bind looks up the divider, more button, title text and unit icon
 * under a ConstraintLayout root, and inflate creates the item_dashboard_unit layout and then binds
 * it. The root is stored twice, as root and as contentContainer, so both fields point at the same
 * view.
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

public final class DashboardUnitBinding {
    private final ConstraintLayout root;

    public final View divider;

    public final ConstraintLayout contentContainer;

    public final ImageButton moreButton;

    public final TextView titleTextView;

    public final IconImageView unitIconImageView;

    private DashboardUnitBinding(ConstraintLayout root, View divider, ConstraintLayout contentContainer,
        ImageButton moreButton, TextView titleTextView, IconImageView unitIconImageView) {
        this.root = root;
        this.divider = divider;
        this.contentContainer = contentContainer;
        this.moreButton = moreButton;
        this.titleTextView = titleTextView;
        this.unitIconImageView = unitIconImageView;
    }

    public static DashboardUnitBinding bind(View rootView) {
        // Lookups run in a fixed order and stop at the first null. id is updated before each one,
        // so the message names the view that was missing; a row lacking only the title reports
        // titleTextView.
        int id = R.id.divider;
        View divider = ViewFinder.findViewById(rootView, R.id.divider);
        if (divider != null) {
            // The root cast happens only after the divider is found, so a root of the wrong type
            // surfaces as a ClassCastException rather than as the missing-view message.
            ConstraintLayout contentContainer = (ConstraintLayout) rootView;
            id = R.id.moreButton;
            ImageButton moreButton = (ImageButton) ViewFinder.findViewById(rootView, R.id.moreButton);
            if (moreButton != null) {
                id = R.id.titleTextView;
                TextView titleTextView = (TextView) ViewFinder.findViewById(rootView, R.id.titleTextView);
                if (titleTextView != null) {
                    id = R.id.unitIconImageView;
                    IconImageView unitIconImageView = (IconImageView) ViewFinder.findViewById(rootView, R.id.unitIconImageView);
                    if (unitIconImageView != null) {
                        return new DashboardUnitBinding(contentContainer, divider, contentContainer, moreButton, titleTextView, unitIconImageView);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The layout is inflated with attach set to false, so parent supplies layout parameters
     * without the view being added. It is added by hand afterwards when asked, which means parent
     * must be non-null whenever attachToParent is true.
     */
    public static DashboardUnitBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_dashboard_unit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }
}
