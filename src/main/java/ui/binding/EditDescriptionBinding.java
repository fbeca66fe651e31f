/*
 * Binds the edit-description screen. bind takes a CoordinatorLayout root and finds an EditText, a
 * WebView, a done button, an empty-state label and a toolbar under it. inflate builds
 * controller_edit_description and then binds it. root and contentContainer end up as the same
 * view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import views.ViewFinder;
import online.iotplatform.iotsolution.R;

public final class EditDescriptionBinding {
    private final CoordinatorLayout root;

    public final CoordinatorLayout contentContainer;

    public final EditText descriptionTextView;

    public final WebView descriptionWebView;

    public final ImageButton doneImageButton;

    public final TextView noObjectsTextView;

    public final Toolbar toolbar;

    private EditDescriptionBinding(CoordinatorLayout root, CoordinatorLayout contentContainer,
        EditText descriptionTextView, WebView descriptionWebView, ImageButton doneImageButton,
        TextView noObjectsTextView, Toolbar toolbar) {
        this.root = root;
        this.contentContainer = contentContainer;
        this.descriptionTextView = descriptionTextView;
        this.descriptionWebView = descriptionWebView;
        this.doneImageButton = doneImageButton;
        this.noObjectsTextView = noObjectsTextView;
        this.toolbar = toolbar;
    }

    public static EditDescriptionBinding bind(View rootView) {
        // Here the root cast comes before any child lookup, so a root of the wrong type fails with
        // ClassCastException before a missing child could be reported.
        CoordinatorLayout contentContainer = (CoordinatorLayout) rootView;
        int id = R.id.descriptionTextView;
        // id follows the lookup in progress. The first child that comes back null stops the chain,
        // and its ID goes into the exception message.
        EditText descriptionTextView = (EditText) ViewFinder.findViewById(rootView, R.id.descriptionTextView);
        if (descriptionTextView != null) {
            id = R.id.descriptionWebView;
            WebView descriptionWebView = (WebView) ViewFinder.findViewById(rootView, R.id.descriptionWebView);
            if (descriptionWebView != null) {
                id = R.id.doneImageButton;
                ImageButton doneImageButton = (ImageButton) ViewFinder.findViewById(rootView, R.id.doneImageButton);
                if (doneImageButton != null) {
                    id = R.id.noObjectsTextView;
                    TextView noObjectsTextView = (TextView) ViewFinder.findViewById(rootView, R.id.noObjectsTextView);
                    if (noObjectsTextView != null) {
                        id = R.id.toolbar;
                        Toolbar toolbar = (Toolbar) ViewFinder.findViewById(rootView, R.id.toolbar);
                        if (toolbar != null) {
                            // contentContainer is passed for both the root and the
                            // contentContainer fields.
                            return new EditDescriptionBinding(contentContainer, contentContainer, descriptionTextView, descriptionWebView, doneImageButton, noObjectsTextView, toolbar);
                        }
                    }
                }
            }
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static EditDescriptionBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // The view is inflated detached with parent's layout parameters and added by hand only
        // when attachToParent is true; a null parent must then not be combined with true.
        View view = inflater.inflate(R.layout.controller_edit_description, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public CoordinatorLayout getRoot() {
        return this.root;
    }
}
