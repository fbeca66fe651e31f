/*
 * Binds a dialog layout under a FrameLayout root. It offers choices in a RadioGroup inside a
 * ScrollView, with a title, OK and dismiss buttons in a LinearLayout section, a divider, a
 * clickable background and a dialog container. bind resolves those nine views in a fixed order and
 * throws on the first missing one. inflate builds controller_dialog_radio_group_layers and then
 * binds it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;
import online.iotplatform.iotsolution.R;

public final class RadioGroupLayersBinding {
    /**
     * Same object as frameContainer; both come from the root given to bind.
     */
    private final FrameLayout root;

    public final Button btnDismiss;

    public final Button btnOk;

    public final LinearLayout buttonsSection;

    public final View clickableBackground;

    public final ConstraintLayout dialogContainer;

    public final FrameLayout frameContainer;

    public final View divider;

    public final RadioGroup radioGroup;

    public final ScrollView scrollView;

    public final TextView titleTextView;

    private RadioGroupLayersBinding(FrameLayout root, Button btnDismiss, Button btnOk,
        LinearLayout buttonsSection, View clickableBackground, ConstraintLayout dialogContainer,
        FrameLayout frameContainer, View divider, RadioGroup radioGroup, ScrollView scrollView,
        TextView titleTextView) {
        this.root = root;
        this.btnDismiss = btnDismiss;
        this.btnOk = btnOk;
        this.buttonsSection = buttonsSection;
        this.clickableBackground = clickableBackground;
        this.dialogContainer = dialogContainer;
        this.frameContainer = frameContainer;
        this.divider = divider;
        this.radioGroup = radioGroup;
        this.scrollView = scrollView;
        this.titleTextView = titleTextView;
    }

    /**
     * btn_dismiss, btn_ok, dialog_container and tv_title are the same IDs the date and time picker
     * binding reads. Here, though, buttonsSection is cast to LinearLayout rather than
     * ConstraintLayout, so binding a layout whose buttonsSection is a ConstraintLayout throws
     * ClassCastException.
     */
    public static RadioGroupLayersBinding bind(View rootView) {
        int id = R.id.btn_dismiss;
        Button btnDismiss = (Button) ViewFinder.findViewById(rootView, R.id.btn_dismiss);
        if (btnDismiss != null) {
            id = R.id.btn_ok;
            Button btnOk = (Button) ViewFinder.findViewById(rootView, R.id.btn_ok);
            if (btnOk != null) {
                id = R.id.buttonsSection;
                LinearLayout buttonsSection = (LinearLayout) ViewFinder.findViewById(rootView, R.id.buttonsSection);
                if (buttonsSection != null) {
                    id = R.id.clickableBackground;
                    View clickableBackground = ViewFinder.findViewById(rootView, R.id.clickableBackground);
                    if (clickableBackground != null) {
                        id = R.id.dialog_container;
                        ConstraintLayout dialogContainer = (ConstraintLayout) ViewFinder.findViewById(rootView, R.id.dialog_container);
                        if (dialogContainer != null) {
                            // The root cast comes after the fifth lookup; the root is then kept as
                            // both root and frameContainer.
                            FrameLayout frameContainer = (FrameLayout) rootView;
                            id = R.id.divider;
                            View divider = ViewFinder.findViewById(rootView, R.id.divider);
                            if (divider != null) {
                                id = R.id.radio_group;
                                // The ID is R.id.radio_group, with an underscore. id still tracks
                                // each lookup, so the message names the first view that is absent.
                                RadioGroup radioGroup = (RadioGroup) ViewFinder.findViewById(rootView, R.id.radio_group);
                                if (radioGroup != null) {
                                    id = R.id.scrollView;
                                    ScrollView scrollView = (ScrollView) ViewFinder.findViewById(rootView, R.id.scrollView);
                                    if (scrollView != null) {
                                        id = R.id.tv_title;
                                        TextView titleTextView = (TextView) ViewFinder.findViewById(rootView, R.id.tv_title);
                                        if (titleTextView != null) {
                                            return new RadioGroupLayersBinding(frameContainer, btnDismiss, btnOk, buttonsSection, clickableBackground, dialogContainer, frameContainer, divider, radioGroup, scrollView, titleTextView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; id still holds that lookup's resource ID.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static RadioGroupLayersBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // The view is inflated detached and added to parent only on request, so a null parent is
        // usable only with attachToParent false.
        View view = inflater.inflate(R.layout.controller_dialog_radio_group_layers, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public FrameLayout getRoot() {
        return this.root;
    }
}
