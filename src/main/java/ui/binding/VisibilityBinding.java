/*
 * Finds the toolbar, the min and max visibility fields and the done icon of the visibility layout,
 * and keeps them with the LinearLayout root. inflate creates the layout without attaching it,
 * attaches it on request, and passes the root to bind, which fails on the first absent view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import views.ViewFinder;
import online.iotplatform.iotsolution.R;

/**
 * Typed view references for the geofence visibility range dialog (min and max zoom fields).
 */
public final class VisibilityBinding {
    private final LinearLayout root;

    public final Toolbar toolbar;

    public final EditText minVisibilityTextView;

    public final EditText maxVisibilityTextView;

    public final ImageView editDone;

    private VisibilityBinding(LinearLayout root, Toolbar toolbar, EditText minVisibilityTextView,
        EditText maxVisibilityTextView, ImageView editDone) {
        this.root = root;
        this.toolbar = toolbar;
        this.minVisibilityTextView = minVisibilityTextView;
        this.maxVisibilityTextView = maxVisibilityTextView;
        this.editDone = editDone;
    }

    public static VisibilityBinding bind(View rootView) {
        // A position in ids is the same position in views: the casts below read index 0 as the
        // toolbar, 1 and 2 as the min and max fields, and 3 as the done icon, so both must change
        // together.
        int[] ids = {R.id.toolbar, R.id.minVisibilityTextView, R.id.maxVisibilityTextView, R.id.editDone};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findViewById(rootView, ids[i]);
            if (views[i] == null) {
                // The loop stops at the first absent view and names it by its resource name.
                String resourceName = rootView.getResources().getResourceName(ids[i]);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        }
        return new VisibilityBinding((LinearLayout) rootView, (Toolbar) views[0], (EditText) views[1],
            (EditText) views[2], (ImageView) views[3]);
    }

    public static VisibilityBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        View view = inflater.inflate(R.layout.visibility, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public LinearLayout getRoot() {
        return this.root;
    }
}
