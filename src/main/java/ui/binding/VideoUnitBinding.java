/*
 * Binds one video unit row. bind finds a camera count label, a camera image, a divider, the unit
 * icon and the unit name under a ConstraintLayout root, and inflate creates item_video_unit and
 * then binds it. All five lookups must succeed, and the root is stored as both root and
 * contentContainer.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jalberix.bravaro.presentation.support.views.IconImageView;

import views.ViewFinder;
import online.iotplatform.iotsolution.R;

public final class VideoUnitBinding {
    private final ConstraintLayout root;

    public final TextView cameraCountTextView;

    public final ImageView cameraImageView;

    public final View divider;

    public final ConstraintLayout contentContainer;

    public final IconImageView unitIconImageView;

    public final TextView unitNameTextView;

    private VideoUnitBinding(ConstraintLayout root, TextView cameraCountTextView,
        ImageView cameraImageView, View divider, ConstraintLayout contentContainer,
        IconImageView unitIconImageView, TextView unitNameTextView) {
        this.root = root;
        this.cameraCountTextView = cameraCountTextView;
        this.cameraImageView = cameraImageView;
        this.divider = divider;
        this.contentContainer = contentContainer;
        this.unitIconImageView = unitIconImageView;
        this.unitNameTextView = unitNameTextView;
    }

    /**
     * id always holds the ID being looked up, so the exception names the first missing view in
     * this order: camera count, camera image, divider, unit icon, unit name.
     */
    public static VideoUnitBinding bind(View rootView) {
        int id = R.id.cameraCountTextView;
        TextView cameraCountTextView = (TextView) ViewFinder.findViewById(rootView, R.id.cameraCountTextView);
        if (cameraCountTextView != null) {
            id = R.id.cameraImageView;
            ImageView cameraImageView = (ImageView) ViewFinder.findViewById(rootView, R.id.cameraImageView);
            if (cameraImageView != null) {
                id = R.id.divider;
                View divider = ViewFinder.findViewById(rootView, R.id.divider);
                if (divider != null) {
                    // The cast is placed after the divider lookup, so a root that is not a
                    // ConstraintLayout throws ClassCastException only if the first three views
                    // exist.
                    ConstraintLayout contentContainer = (ConstraintLayout) rootView;
                    id = R.id.unitIconImageView;
                    // R.id.unitIconImageView and R.id.divider are the same resource IDs the
                    // dashboard unit binding reads, and the icon is cast to the same IconImageView
                    // type.
                    IconImageView unitIconImageView = (IconImageView) ViewFinder.findViewById(rootView, R.id.unitIconImageView);
                    if (unitIconImageView != null) {
                        id = R.id.unitNameTextView;
                        TextView unitNameTextView = (TextView) ViewFinder.findViewById(rootView, R.id.unitNameTextView);
                        if (unitNameTextView != null) {
                            // contentContainer is passed twice, filling both root and
                            // contentContainer.
                            return new VideoUnitBinding(contentContainer, cameraCountTextView, cameraImageView, divider, contentContainer, unitIconImageView, unitNameTextView);
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static VideoUnitBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // The view is inflated detached and added to parent only on request; attachToParent true
        // with a null parent fails at addView.
        View view = inflater.inflate(R.layout.item_video_unit, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }
}
