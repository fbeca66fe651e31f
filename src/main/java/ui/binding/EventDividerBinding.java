/*
 * Binds a divider row whose whole layout is a single TextView. The root itself fills both the
 * rootView and textView fields, so no child lookup is needed.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import online.iotplatform.iotsolution.R;

public final class EventDividerBinding {
    private final TextView rootView;

    public final TextView textView;

    private EventDividerBinding(TextView rootView, TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    /**
     * Only a null root is rejected here, with a NullPointerException carrying the message
     * rootView. A non-null root that is not a TextView fails the cast with ClassCastException.
     */
    public static EventDividerBinding bind(View rootView) {
        if (rootView != null) {
            TextView textView = (TextView) rootView;
            return new EventDividerBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }

    public static EventDividerBinding inflate(LayoutInflater inflater, ViewGroup parent,
        boolean attachToParent) {
        // The view is inflated without attaching, then added to parent only on request.
        View view = inflater.inflate(R.layout.item_event_divider, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public TextView getRoot() {
        return this.rootView;
    }
}
