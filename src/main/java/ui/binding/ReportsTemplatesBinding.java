/*
 * Binds the report templates screen. bind finds an empty-templates label, a RecyclerView, a
 * SearchView and a toolbar under a CoordinatorLayout root, and inflate creates
 * controller_reports_templates and then binds it. The root is stored as both root and
 * coordinatorContainer.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.jalberix.bravaro.presentation.support.views.SearchView;

import views.ViewFinder;
import online.iotplatform.iotsolution.R;

public final class ReportsTemplatesBinding {
    private final CoordinatorLayout root;

    public final TextView noTemplatesTextView;

    public final RecyclerView recyclerView;

    public final CoordinatorLayout coordinatorContainer;

    public final SearchView templatesSearchView;

    public final Toolbar toolbar;

    private ReportsTemplatesBinding(CoordinatorLayout root, TextView noTemplatesTextView,
        RecyclerView recyclerView, CoordinatorLayout coordinatorContainer,
        SearchView templatesSearchView, Toolbar toolbar) {
        this.root = root;
        this.noTemplatesTextView = noTemplatesTextView;
        this.recyclerView = recyclerView;
        this.coordinatorContainer = coordinatorContainer;
        this.templatesSearchView = templatesSearchView;
        this.toolbar = toolbar;
    }

    /**
     * Four lookups run in order, each guarded by a null check. id is updated before each one, so
     * the failure message names the first missing view; it names templatesSearchView when the
     * label and list exist but the search field does not.
     */
    public static ReportsTemplatesBinding bind(View rootView) {
        int id = R.id.noTemplatesTextView;
        TextView noTemplatesTextView = (TextView) ViewFinder.findViewById(rootView, R.id.noTemplatesTextView);
        if (noTemplatesTextView != null) {
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewFinder.findViewById(rootView, R.id.recyclerView);
            if (recyclerView != null) {
                // The root cast follows the first two lookups, so a root of another type fails
                // with ClassCastException only when those views exist.
                CoordinatorLayout coordinatorContainer = (CoordinatorLayout) rootView;
                id = R.id.templatesSearchView;
                // The search field is read from R.id.templatesSearchView, while the reports items
                // binding reads R.id.searchView; each binding expects its own ID in its layout.
                SearchView templatesSearchView = (SearchView) ViewFinder.findViewById(rootView, R.id.templatesSearchView);
                if (templatesSearchView != null) {
                    id = R.id.toolbar;
                    Toolbar toolbar = (Toolbar) ViewFinder.findViewById(rootView, R.id.toolbar);
                    if (toolbar != null) {
                        return new ReportsTemplatesBinding(coordinatorContainer, noTemplatesTextView, recyclerView, coordinatorContainer, templatesSearchView, toolbar);
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ReportsTemplatesBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // The view is inflated detached and added to parent only when attachToParent is true, so
        // parent must be non-null in that case.
        View view = inflater.inflate(R.layout.controller_reports_templates, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public CoordinatorLayout getRoot() {
        return this.root;
    }
}
