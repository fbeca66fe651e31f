/*
 * Binds the date and time picker dialog layout. bind resolves ten child views under a FrameLayout
 * root: the calendar, the time picker, the title, three buttons, a buttons section, a divider, a
 * clickable background and the dialog container. inflate creates controller_date_time_picker
 * before binding it. Every lookup must succeed or bind throws, so a returned object never has a
 * null view field. The root appears twice, as root and as frameContainer.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;

import views.ViewFinder;
import online.iotplatform.iotsolution.R;

public final class DateTimePickerBinding {
    /**
     * Holds the same FrameLayout as frameContainer; both are set from the root passed to bind, and
     * getRoot returns this one.
     */
    private final FrameLayout root;

    public final Button dismissButton;

    public final Button okButton;

    public final ConstraintLayout buttonsSection;

    public final View clickableBackground;

    public final CalendarView datePicker;

    public final ConstraintLayout dialogContainer;

    public final FrameLayout frameContainer;

    public final View divider;

    public final Button switchButton;

    public final TimePicker timePicker;

    public final TextView titleTextView;

    private DateTimePickerBinding(FrameLayout root, Button dismissButton, Button okButton,
        ConstraintLayout buttonsSection, View clickableBackground, CalendarView datePicker,
        ConstraintLayout dialogContainer, FrameLayout frameContainer, View divider,
        Button switchButton, TimePicker timePicker, TextView titleTextView) {
        this.root = root;
        this.dismissButton = dismissButton;
        this.okButton = okButton;
        this.buttonsSection = buttonsSection;
        this.clickableBackground = clickableBackground;
        this.datePicker = datePicker;
        this.dialogContainer = dialogContainer;
        this.frameContainer = frameContainer;
        this.divider = divider;
        this.switchButton = switchButton;
        this.timePicker = timePicker;
        this.titleTextView = titleTextView;
    }

    /**
     * Each nested check runs only if the one before found its view, and id is reassigned just
     * before each lookup. If datePicker is found but dialog_container is not, id is left at
     * R.id.dialog_container and the message names that resource.
     */
    public static DateTimePickerBinding bind(View rootView) {
        int id = R.id.btn_dismiss;
        Button dismissButton = (Button) ViewFinder.findViewById(rootView, R.id.btn_dismiss);
        if (dismissButton != null) {
            id = R.id.btn_ok;
            Button okButton = (Button) ViewFinder.findViewById(rootView, R.id.btn_ok);
            if (okButton != null) {
                id = R.id.buttonsSection;
                ConstraintLayout buttonsSection = (ConstraintLayout) ViewFinder.findViewById(rootView, R.id.buttonsSection);
                if (buttonsSection != null) {
                    id = R.id.clickableBackground;
                    View clickableBackground = ViewFinder.findViewById(rootView, R.id.clickableBackground);
                    if (clickableBackground != null) {
                        id = R.id.datePicker;
                        CalendarView datePicker = (CalendarView) ViewFinder.findViewById(rootView, R.id.datePicker);
                        if (datePicker != null) {
                            id = R.id.dialog_container;
                            ConstraintLayout dialogContainer = (ConstraintLayout) ViewFinder.findViewById(rootView, R.id.dialog_container);
                            if (dialogContainer != null) {
                                // The FrameLayout cast sits between the dialog_container and
                                // divider lookups, so a root of another type throws
                                // ClassCastException only after the first six views are found.
                                FrameLayout frameContainer = (FrameLayout) rootView;
                                id = R.id.divider;
                                View divider = ViewFinder.findViewById(rootView, R.id.divider);
                                if (divider != null) {
                                    id = R.id.switchButton;
                                    Button switchButton = (Button) ViewFinder.findViewById(rootView, R.id.switchButton);
                                    if (switchButton != null) {
                                        id = R.id.timePicker;
                                        TimePicker timePicker = (TimePicker) ViewFinder.findViewById(rootView, R.id.timePicker);
                                        if (timePicker != null) {
                                            id = R.id.tv_title;
                                            TextView titleTextView = (TextView) ViewFinder.findViewById(rootView, R.id.tv_title);
                                            if (titleTextView != null) {
                                                // The root is passed twice, filling both root and
                                                // frameContainer with the same object.
                                                return new DateTimePickerBinding(frameContainer, dismissButton, okButton, buttonsSection, clickableBackground, datePicker, dialogContainer, frameContainer, divider, switchButton, timePicker, titleTextView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed lookup; getResourceName converts the saved numeric ID into its
        // resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DateTimePickerBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // Passing false keeps the inflater from adding the view while still letting parent's
        // layout parameters apply. addView then adds it only when the caller asked, so a null
        // parent with attachToParent true fails there.
        View view = inflater.inflate(R.layout.controller_date_time_picker, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public FrameLayout getRoot() {
        return this.root;
    }
}
