/*
 * Holds shared TextStyle values. regular() returns the same instance as body, while itemLabel()
 * builds a new style on each call. AppTypography points at the same instances, so it follows edits
 * to AppTextStyles.
 */
package theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles of the app's Compose screens. */
object AppTextStyles {
    val body = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Normal)
    fun body(): TextStyle = body
    fun regular(): TextStyle = body
    val caption = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Normal)
    fun caption(): TextStyle = caption
    val title = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Medium)
    fun title(): TextStyle = title
    /**
     * subtitle has no function form, unlike body, caption and title.
     */
    val subtitle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
    fun itemLabel(): TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal)
}

object AppTypography {
    val body = AppTextStyles.body
    val subtitle = AppTextStyles.subtitle
}
