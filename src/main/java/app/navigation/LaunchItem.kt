/*
 * Holds one launchable app entry for the navigation sheet, together with a usage count that can be
 * changed.
 */
package app.navigation

import android.content.Intent
import android.graphics.drawable.Drawable

data class LaunchItem(
    val iconDrawable: Drawable,
    val label: CharSequence,
    val intent: Intent,
    var appUsedCounter: Int = 0
) {
    /**
     * Builds the key for stored usage counts from the flattened component plus the label; a null
     * component contributes the text "null".
     */
    fun uniqueKey(): String {
        return intent.component?.flattenToString() + label
    }

    override fun toString(): String {
        return "IntentWrapper(iconDrawable=$iconDrawable, label=$label, intent=$intent, appUsedCounter=$appUsedCounter)"
    }
}
