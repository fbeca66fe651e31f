/*
 * Binds the reports list screen. bind finds an empty-state label, a progress bar, a RecyclerView,
 * a SearchView and a toolbar under a CoordinatorLayout root, and inflate creates
 * controller_reports_items before binding it. The root is stored as both root and
 * coordinatorContainer.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalberix.bravaro.presentation.support.views.SearchView;

import views.ViewFinder;
import online.iotplatform.iotsolution.R;

public final class ReportsItemsBinding {
    private final CoordinatorLayout root;

    public final TextView noObjectsTextView;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    public final CoordinatorLayout coordinatorContainer;

    public final SearchView searchView;

    public final Toolbar toolbar;

    private ReportsItemsBinding(CoordinatorLayout root, TextView noObjectsTextView,
        ProgressBar progressBar, RecyclerView recyclerView, CoordinatorLayout coordinatorContainer,
        SearchView searchView, Toolbar toolbar) {
        this.root = root;
        this.noObjectsTextView = noObjectsTextView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.coordinatorContainer = coordinatorContainer;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    /**
     * Lookups go in a fixed order, with id set before each one. The first null result ends the
     * chain and its resource name goes into the NullPointerException message. A layout with no
     * progressBar reports that ID even if later views are also absent.
     */
    public static ReportsItemsBinding bind(View rootView) {
        int id = R.id.noObjectsTextView;
        TextView noObjectsTextView = (TextView) ViewFinder.findViewById(rootView, R.id.noObjectsTextView);
        if (noObjectsTextView != null) {
            id = R.id.progressBar;
            ProgressBar progressBar = (ProgressBar) ViewFinder.findViewById(rootView, R.id.progressBar);
            if (progressBar != null) {
                id = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewFinder.findViewById(rootView, R.id.recyclerView);
                if (recyclerView != null) {
                    // The root is cast to CoordinatorLayout only after the first three views are
                    // found, so a wrong root type then throws ClassCastException instead of the
                    // missing-view message.
                    CoordinatorLayout coordinatorContainer = (CoordinatorLayout) rootView;
                    id = R.id.searchView;
                    // This is the SearchView type imported at the top, not
                    // android.widget.SearchView; the cast fails if the layout places a different
                    // class under this ID.
                    SearchView searchView = (SearchView) ViewFinder.findViewById(rootView, R.id.searchView);
                    if (searchView != null) {
                        id = R.id.toolbar;
                        Toolbar toolbar = (Toolbar) ViewFinder.findViewById(rootView, R.id.toolbar);
                        if (toolbar != null) {
                            return new ReportsItemsBinding(coordinatorContainer, noObjectsTextView, progressBar, recyclerView, coordinatorContainer, searchView, toolbar);
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ReportsItemsBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // The view is inflated detached so parent only supplies layout parameters, then added when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.controller_reports_items, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public CoordinatorLayout getRoot() {
        return this.root;
    }
}
