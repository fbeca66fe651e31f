/*
 * Supplies a display label, resolved with a Context, and an icon resource id.
 */
package app.reorder

import android.content.Context

public interface LabelProvider {
    public fun getLabel(context: Context): String
    public fun getIconResId(): Int
}
