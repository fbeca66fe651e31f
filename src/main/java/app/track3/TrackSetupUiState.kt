/*
 * Holds the whole state of the track setup flow as one immutable value. It covers the chosen unit,
 * server time, a millisecond time range, interval and event marker selection, track building
 * progress, and player and card settings.
 */
package app.track3

import app.trackevents.IntervalSelectionProperties
import app.trackevents.LoadStatus
import app.trackevents.TrackEventMarker
import app.trackevents.TrackPlayerParameters
import app.trackevents.UnitUiModel
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.TrackCardConfigurationDomain

/**
 * Every field has a default, so the no-argument constructor gives an idle starting state with
 * nothing chosen. Being a data class, copy can change single fields and keep the rest.
 */
data class TrackSetupUiState(
    val loading: Boolean = false,
    val unit: UnitUiModel? = null,
    val allowEvents: Boolean = true,
    val serverTime: ServerTime? = null,
    val fromInMs: Long? = null,
    val toInMs: Long? = null,
    val intervalSelectionProperties: IntervalSelectionProperties? = null,
    val areAllTrackEventMarkersSelected: Boolean? = false,
    val selectedTrackEventMarkers: Set<TrackEventMarker> = emptySet(),
    val trackBuilding: Boolean = false,
    val trackBuildingStatus: LoadStatus? = null,
    val trackPlayerParameters: TrackPlayerParameters? = null,
    val trackCardConfiguration: TrackCardConfigurationDomain? = null
)
