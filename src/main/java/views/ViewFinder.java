package views;

import android.view.View;
import android.view.ViewGroup;

/** Finds a view by id among the children of a binding's root (not the root itself), as view binding does. */
public final class ViewFinder {
    private ViewFinder() {}

    public static <T extends View> T findChildViewById(View rootView, int id) {
        return findViewById(rootView, id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i).findViewById(id);
            if (child != null) {
                return (T) child;
            }
        }
        return null;
    }
}
