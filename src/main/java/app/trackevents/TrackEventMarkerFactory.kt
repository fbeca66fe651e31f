/*
 * Builds the legend entries for the five marker kinds that have a state mapping and orders them by
 * their localized titles.
 */
package app.trackevents

import android.content.Context
import online.iotplatform.iotsolution.R
import util.result.NaturalOrderComparator

fun createMarkers(context: Context): List<TrackEventMarkerUiModel> {
    // Each title is resolved once and paired with its model, so the sort compares the displayed
    // text and the resulting order follows the app's current language; the pairs are discarded
    // afterwards.
    return listOf(
        TrackEventMarkerUiModel(R.string.fuel_drains, R.drawable.ic_track_fuel_drains, TrackEventMarker.FUEL_DRAINS),
        TrackEventMarkerUiModel(R.string.event_text_fueling, R.drawable.ic_track_fuel_filling, TrackEventMarker.FUEL_FILLING),
        TrackEventMarkerUiModel(R.string.registered_events, R.drawable.ic_track_registered_events, TrackEventMarker.REGISTERED_EVENTS),
        TrackEventMarkerUiModel(R.string.speedings, R.drawable.ic_track_speeding, TrackEventMarker.SPEEDING),
        TrackEventMarkerUiModel(R.string.parkings, R.drawable.ic_track_parking, TrackEventMarker.PARKING)
    )
        .map { context.getString(it.stringResource) to it }
        .sortedWith(Comparator { lhs, rhs -> NaturalOrderComparator().compare(lhs.first, rhs.first) })
        .map { it.second }
}
