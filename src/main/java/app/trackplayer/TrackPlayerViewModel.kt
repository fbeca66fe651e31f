package app.trackplayer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.bravaro.domain.entities.Position
import com.jalberix.bravaro.domain.entities.UnitEvent
import com.jalberix.bravaro.domain.entities.tracks.TracksInfo
import app.mapper.toUnitModel
import model.UnitModel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.trackevents.TrackPlayerParameters

class TrackPlayerViewModel : ViewModel() {

    private fun addMovingStatusLoadingTask(time: Long) {
        viewModelScope.launch {
            // Launching keeps send from suspending the caller; the channel decides when
            // loadMovingStatus runs.
            movingStatusLoadingTasks.send {
                loadMovingStatus(time)
            }
        }
    }

    fun checkPoint(time: Long) {
        viewModelScope.launch {
            // collectLatest drops work for an older result when a newer one arrives; failures are
            // ignored.
            getTrackPositionUseCase(trackPlayerParameters.unitId, time).collectLatest { result ->
                result.fold({}, { position ->
                    val format: DateFormat = SimpleDateFormat("[HH:mm dd.MM.yy]", Locale.US)
                    format.timeZone = trackPlayerParameters.settings.timeZone
                    // Position time is in seconds and the timeline works in milliseconds, e.g.
                    // 1700000000 becomes 1700000000000.
                    scrollToTimelinePosition(position.time * 1000)
                })
            }
        }
    }

    fun collectCurrentPosition(onPositionChanged: (Position?) -> Unit) {
        viewModelScope.launch {
            var lastPosition: Position? = null
            // Because of the lastPosition check, each distinct position, null included, reaches
            // the callback once per change.
            _uiState.collect { state ->
                val position = state.currentTrackPoint?.position
                // Notify only when the position actually changes
                if (lastPosition != position) {
                    onPositionChanged(position)
                    lastPosition = position
                }
            }
        }
    }

    fun getTrackEvents(onEventsLoaded: (List<UnitEvent>) -> Unit) {
        viewModelScope.launch {
            getTrackEventsUseCase(trackPlayerParameters.unitId).collectLatest { result ->
                result.fold({}, { onEventsLoaded(it) })
            }
        }
    }

    fun getTrackInfo(onTrackInfoLoaded: (TracksInfo) -> Unit) {
        viewModelScope.launch {
            getUnitTracksInfoUseCase(trackPlayerParameters.unitId).collectLatest { result ->
                result.fold({}, { onTrackInfoLoaded(it) })
            }
        }
    }

    fun getUnit(onUnitLoaded: (UnitModel) -> Unit) {
        viewModelScope.launch {
            getUnitUseCase(trackPlayerParameters.unitId) { result ->
                result.fold({}, { unit -> onUnitLoaded(unit.first.toUnitModel()) })
            }
        }
    }

    fun init(parameters: TrackPlayerParameters, config: TrackPlayerConfig) {
        viewModelScope.launch {
            // The three loads run in parallel and are awaited in order
            val maxTrackPointIntervalInSecDeferred = async {
                getMaxTrackPointIntervalInSec(parameters.unitId)
            }
            val oblaLioDeferred = async {
                getOblaLio()
            }
            val trackPointPortionDeferred = async {
                // The first portion starts at offset 0L; later portions are appended through
                // addTrackPoints.
                loadTrackPointPortion(parameters.unitId, 0L)
            }
            // The three loads already run in parallel; awaiting them in a fixed order only sets
            // which failure surfaces first, not how long the wait takes.
            val maxTrackPointIntervalInSec = maxTrackPointIntervalInSecDeferred.await()
            val oblaLio = oblaLioDeferred.await()
            val trackPointPortion = trackPointPortionDeferred.await()
            // The parameters are filled before isDataLoaded turns true, so anything reacting to
            // that flag sees the interval, events and first portion in place.
            parameters.maxTrackPointIntervalInSec = maxTrackPointIntervalInSec
            parameters.oblaLio = oblaLio
            parameters.addTrackPoints(trackPointPortion)
            _uiState.update {
                it.copy(
                    configState = createConfigState(config),
                    isDataLoaded = true,
                    oblaLioCount = oblaLio.size,
                )
            }
            // The track interval loads only after the initial state is published, so it builds on
            // the first portion.
            loadTrackInterval(parameters.interval)
        }
    }
}
