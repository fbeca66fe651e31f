/*
 * Holds typed references to a circle image and a text label found under a given root, which must
 * be a ConstraintLayout. There is no inflate method here, so callers inflate the layout themselves
 * and pass its root to bind.
 */
package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;
import online.iotplatform.iotsolution.R;

public final class CircleContentsBinding {
    private final ConstraintLayout root;

    public final ImageView circleImageView;

    public final TextView contentsTextView;

    private CircleContentsBinding(ConstraintLayout root, ImageView circleImageView,
        TextView contentsTextView) {
        this.root = root;
        this.circleImageView = circleImageView;
        this.contentsTextView = contentsTextView;
    }

    public static CircleContentsBinding bind(View rootView) {
        // id tracks the lookup in progress, so a null result makes the exception name the first
        // missing view; a root of another type fails the cast only after both children are found.
        int id = R.id.circleImageView;
        ImageView circleImageView = (ImageView) ViewFinder.findViewById(rootView, R.id.circleImageView);
        if (circleImageView != null) {
            id = R.id.contentsTextView;
            TextView contentsTextView = (TextView) ViewFinder.findViewById(rootView, R.id.contentsTextView);
            if (contentsTextView != null) {
                return new CircleContentsBinding((ConstraintLayout) rootView, circleImageView, contentsTextView);
            }
        }
        // Resources.getResourceName turns the saved integer ID into its full resource name for the
        // error message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ConstraintLayout getRoot() {
        return this.root;
    }
}
