/*
 * Holds the track setup screen's state in one StateFlow, which every TrackEvent updates through
 * copy. Init must come first, because it sets the server time, and without that interval presets,
 * pickers and track building do nothing. ShowTrack starts a job that asks the server for the
 * message count, then loads the track info and the unit, and writes a LoadStatus with the player's
 * parameters. Cancel or Close cancels that job, and Refresh clears the status after the screen has
 * used it. Marker selection always goes through withMarkers, which keeps the all-selected flag in
 * step with the set.
 */
package app.track3

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.interactor.AnalyticsPostEvent
import app.mapper.toUnitModel
import app.service.UnitRepository
import app.service.UserPreferences
import app.trackevents.IntervalSelectionProperties
import app.trackevents.LoadStatus
import app.trackevents.TrackEventMarker
import app.trackevents.TrackPlayerParameters
import app.trackevents.TrackSpeedColorMappingParser
import app.trackperiod.TrackPeriod
import app.tracks.GetReportCountUseCase
import app.tracks.GetTracksInfoUseCase
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.ServerTime
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.result.Either

/**
 * State holder of the track setup screen: the unit, the interval (in the server's time zone) and
 * the event markers, and the building of the track. A built track loads on the server (the track
 * layer with the chosen events) and ends as DONE with the player's parameters, NO_DATA when the
 * interval has no messages, or ERROR.
 */
class TrackSetupViewModel(
    private val getReportCount: GetReportCountUseCase,
    private val getTracksInfo: GetTracksInfoUseCase,
    private val unitRepository: UnitRepository,
    private val userPreferences: UserPreferences,
    private val analyticsPostEvent: AnalyticsPostEvent,
) : ViewModel() {

    private val state = MutableStateFlow(TrackSetupUiState())
    /**
     * Set when a build starts and cleared only by cancelTrackBuilding.
     */
    private var trackBuildingJob: Job? = null

    fun getState(): StateFlow<TrackSetupUiState> = state.asStateFlow()

    /** The tracks screen's events (TrackController). */
    fun onUiEvent(event: TrackEvent) = handleUiEvent(event)

    fun handleUiEvent(event: TrackEvent) {
        when (event) {
            TrackEvent.Init -> init()
            is TrackEvent.SetUnit -> state.update { it.copy(unit = event.unit) }
            is TrackEvent.ChangeInterval -> state.value.serverTime?.let { serverTime ->
                val (from, to) = intervalOf(event.interval, serverTime)
                state.update { it.copy(fromInMs = from, toInMs = to) }
            }
            TrackEvent.SelectFrom -> state.update {
                it.copy(intervalSelectionProperties = selectionProperties(it, isFrom = true))
            }
            TrackEvent.SelectTo -> state.update {
                it.copy(intervalSelectionProperties = selectionProperties(it, isFrom = false))
            }
            // The picker is open: the request is spent, so the same bound can be asked again.
            TrackEvent.Play -> state.update { it.copy(intervalSelectionProperties = null) }
            is TrackEvent.ChangeFrom -> state.update { it.copy(fromInMs = event.fromInMs) }
            is TrackEvent.ChangeTo -> state.update { it.copy(toInMs = event.toInMs) }
            // Expand selects every shown marker and Collapse selects none; both go through
            // withMarkers, so the all-selected flag follows.
            TrackEvent.Expand -> state.update { it.withMarkers(shownMarkers(it).toSet()) }
            TrackEvent.Collapse -> state.update { it.withMarkers(emptySet()) }
            is TrackEvent.SelectTrackEventMarker -> state.update {
                // Adding to or removing from a set means a duplicate select, or an unselect of an
                // absent marker, leaves the selection as it was.
                it.withMarkers(it.selectedTrackEventMarkers + event.trackEventMarker)
            }
            is TrackEvent.UnselectTrackEventMarker -> state.update {
                it.withMarkers(it.selectedTrackEventMarkers - event.trackEventMarker)
            }
            TrackEvent.ShowTrack -> showTrack()
            TrackEvent.CancelTrackBuilding, TrackEvent.Close -> cancelTrackBuilding()
            // The result has been handled by the screen.
            TrackEvent.Refresh -> state.update { it.copy(trackBuildingStatus = null) }
            is TrackEvent.PostAnalytics ->
                analyticsPostEvent.postEvent(AnalyticsEvent(event.event, event.parameter, event.value))
            else -> Unit
        }
    }

    /** Server time and today's interval; every marker is selected when none is yet. */
    private fun init() {
        val serverTime = userPreferences.getServerTime()
        val (from, to) = intervalOf(TrackPeriod.TODAY, serverTime)
        state.update {
            // A from or to bound already in state survives a repeated Init; only missing bounds
            // get today's values.
            val withTime = it.copy(
                serverTime = serverTime,
                fromInMs = it.fromInMs ?: from,
                toInMs = it.toInMs ?: to,
            )
            // A selection already made also survives Init, while an empty set, whether first or
            // after Collapse, becomes every shown marker.
            if (withTime.selectedTrackEventMarkers.isEmpty()) withTime.withMarkers(shownMarkers(withTime).toSet()) else withTime
        }
    }

    private fun shownMarkers(state: TrackSetupUiState): List<TrackEventMarker> =
        if (state.allowEvents) SETUP_MARKERS else SETUP_MARKERS - TrackEventMarker.REGISTERED_EVENTS

    /** areAllTrackEventMarkersSelected: true for all shown markers, false for none, null for some. */
    private fun TrackSetupUiState.withMarkers(markers: Set<TrackEventMarker>): TrackSetupUiState {
        val shown = shownMarkers(this)
        // With allowEvents false the shown set holds four markers: selecting those four gives
        // true, FUEL_DRAINS alone gives null, and none gives false.
        val all = when {
            markers.isEmpty() -> false
            markers.containsAll(shown) -> true
            else -> null
        }
        return copy(selectedTrackEventMarkers = markers, areAllTrackEventMarkersSelected = all)
    }

    /** The from bound may not pass the to bound, nor the to bound the from bound. */
    private fun selectionProperties(state: TrackSetupUiState, isFrom: Boolean): IntervalSelectionProperties? {
        val serverTime = state.serverTime ?: return null
        // An unset bound opens the picker at the server's current time.
        val time = (if (isFrom) state.fromInMs else state.toInMs) ?: serverTime.timeInMs
        // When the other bound is unset, that side of the picker stays open.
        return IntervalSelectionProperties(
            isFrom = isFrom,
            dateAndTime = Calendar.getInstance(serverTime.timeZone).apply { timeInMillis = time },
            minTimeInMs = if (isFrom) null else state.fromInMs,
            maxTimeInMs = if (isFrom) state.toInMs else null,
        )
    }

    private fun showTrack() {
        val current = state.value
        val unit = current.unit ?: return
        val serverTime = current.serverTime ?: return
        val from = current.fromInMs ?: return
        val to = current.toInMs ?: return
        val markers = current.selectedTrackEventMarkers
        // A build that is already running makes a second ShowTrack a no-op.
        if (current.trackBuilding) return
        // The flag is set before the job launches, so a repeated tap returns above; the previous
        // status is cleared so the new result can be told apart.
        state.update { it.copy(trackBuilding = true, trackBuildingStatus = null) }
        trackBuildingJob = viewModelScope.launch {
            // The server takes the interval in seconds.
            val count = getReportCount.fetchReportCount(
                itemId = unit.id,
                fromTime = from / 1000,
                toTime = to / 1000,
                startCount = TrackEventMarker.REGISTERED_EVENTS in markers,
                loadReportSettings = TrackEventMarker.SPEEDING in markers,
                loadEvents = TrackEventMarker.FUEL_FILLING in markers,
                loadSensors = TrackEventMarker.FUEL_DRAINS in markers,
                loadParams = TrackEventMarker.PARKING in markers,
            ).first()
            // A failed count or zero messages skips the second request.
            val parameters = when {
                count !is Either.Right -> null
                count.r == 0 -> null
                else -> playerParameters(unit.id, serverTime, from, to, markers)
            }
            // Left gives ERROR, zero gives NO_DATA, a count without parameters gives ERROR, and
            // anything else gives DONE.
            val status = when {
                count !is Either.Right -> LoadStatus.ERROR
                count.r == 0 -> LoadStatus.NO_DATA
                parameters == null -> LoadStatus.ERROR
                else -> LoadStatus.DONE
            }
            // On failure the previous player parameters and card configuration stay; the card
            // configuration is read fresh only when new parameters arrive.
            state.update {
                it.copy(
                    trackBuilding = false,
                    trackBuildingStatus = status,
                    trackPlayerParameters = parameters ?: it.trackPlayerParameters,
                    trackCardConfiguration = if (parameters != null) userPreferences.getTrackCardConfiguration() else it.trackCardConfiguration,
                )
            }
        }
    }

    /** The built track's info with the unit; null when either does not load. */
    private suspend fun playerParameters(
        unitId: Long,
        serverTime: ServerTime,
        from: Long,
        to: Long,
        markers: Set<TrackEventMarker>
    ): TrackPlayerParameters? {
        // As with the count, the bounds go in seconds, rounded down: 86_399_999 ms becomes 86_399.
        val info = getTracksInfo.fetchTracksInfo(unitId, from / 1000, to / 1000).first()
        if (info !is Either.Right) return null
        // The unit is read off the main thread; an exception or a missing unit gives null, and so
        // ERROR.
        val unit = withContext(Dispatchers.IO) { runCatching { unitRepository.getUnit(unitId) }.getOrNull() } ?: return null
        // An empty trackSpeed is passed as null, and a parse failure gives no colour mappings
        // instead of failing the build. The markers go in SETUP_MARKERS order, not in the order
        // they were selected.
        return TrackPlayerParameters(
            unitId = unitId,
            unit = unit.toUnitModel(),
            trackInfo = info.r,
            trackSpeedColorMappings = runCatching { TrackSpeedColorMappingParser.parse(unit.trackSpeed.ifEmpty { null }) }
                .getOrNull() ?: emptyList(),
            serverTime = serverTime,
            fromInMs = from,
            toInMs = to,
            trackEventMarkers = SETUP_MARKERS.filter { it in markers },
        )
    }

    private fun cancelTrackBuilding() {
        // A build still suspended stops at cancellation before its final state update, so the
        // status stays as it was.
        trackBuildingJob?.cancel()
        trackBuildingJob = null
        state.update { it.copy(trackBuilding = false) }
    }

    companion object {
        /** The markers the setup offers, in the order the player gets them. */
        private val SETUP_MARKERS = listOf(
            TrackEventMarker.FUEL_DRAINS,
            TrackEventMarker.FUEL_FILLING,
            TrackEventMarker.REGISTERED_EVENTS,
            TrackEventMarker.SPEEDING,
            TrackEventMarker.PARKING,
        )

        /**
         * The period's bounds in ms, whole days in the server's time zone: today or yesterday, or
         * the last 7 days / the last month up to the end of today.
         */
        fun intervalOf(period: TrackPeriod, serverTime: ServerTime): Pair<Long, Long> {
            // Midnight of the server's current day, in the server's time zone.
            val startOfToday = Calendar.getInstance(serverTime.timeZone).apply {
                timeInMillis = serverTime.timeInMs
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // One calendar day is added instead of 24 hours, so a day of 23 or 25 hours still ends
            // at its last millisecond.
            val endOfToday = (startOfToday.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }.timeInMillis - 1
            // A copy, so the branches below can move the start without changing startOfToday.
            val start = startOfToday.clone() as Calendar
            // With a server time of 14:30, TODAY runs from 00:00 to 23:59:59.999 that day and
            // YESTERDAY is the whole day before. WEEK starts six days back, so it spans seven
            // whole days. MONTH starts at 00:00 one month back, on that month's last day when the
            // month is shorter.
            return when (period) {
                TrackPeriod.TODAY -> start.timeInMillis to endOfToday
                TrackPeriod.YESTERDAY -> start.apply { add(Calendar.DAY_OF_MONTH, -1) }.timeInMillis to startOfToday.timeInMillis - 1
                TrackPeriod.WEEK -> start.apply { add(Calendar.DAY_OF_MONTH, -6) }.timeInMillis to endOfToday
                TrackPeriod.MONTH -> start.apply { add(Calendar.MONTH, -1) }.timeInMillis to endOfToday
            }
        }
    }
}
