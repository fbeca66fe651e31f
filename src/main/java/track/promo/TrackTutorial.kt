/*
 * Holds string and drawable resource ids describing one tutorial page.
 */
package track.promo

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class TrackTutorial(
    @StringRes val title: Int,
    @StringRes val description: Int,
    @DrawableRes val animation: Int
)
