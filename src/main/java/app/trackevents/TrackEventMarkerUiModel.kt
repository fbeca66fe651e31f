/*
 * Links a title string and a legend icon to the marker kind they describe.
 */
package app.trackevents

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class TrackEventMarkerUiModel(
    @StringRes val stringResource: Int,
    @DrawableRes val drawableResource: Int,
    val marker: TrackEventMarker
)
