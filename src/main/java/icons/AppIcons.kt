/*
 * Wraps Material icons in the app's theme so callers don't set the tint themselves.
 */
package icons

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import theme.AppTheme

/** The app's small Compose icons. */
object AppIcons {

    /** The trailing arrow of a row that opens something. */
    @Composable
    fun right() {
        // No content description, so accessibility services skip it; its tint is the theme's
        // primary text color.
        Icon(
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = null,
            tint = AppTheme.colors.textPrimary,
        )
    }
}
