/*
 * Pairs a domain unit event with its marker and an optional registered event type.
 */
package app.trackevents

import com.jalberix.bravaro.domain.entities.UnitEvent

data class TrackEventUiModel(
    val unitEvent: UnitEvent,
    val eventMarker: TrackEventMarker,
    val registeredEventMarker: TrackEventType?
)
