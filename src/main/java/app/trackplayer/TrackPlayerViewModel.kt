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
import app.interactor.AnalyticsPostEvent
import app.service.UserPreferences
import app.trackevents.TrackEventMarker
import app.trackevents.TrackEventType
import app.trackevents.TrackEventUiModel
import app.tracks.GetOblaLioUseCase
import app.tracks.GetPositionUseCase
import app.tracks.GetTracksUseCase
import app.tracks.TrackPoint
import app.unitevent.cards.UnitEventCardModel
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.TrackCardConfigurationDomain
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import util.result.Either
import app.interactor.LoadUnitWithState
import app.service.ReportExecutor
import app.tracks.GetTracksInfoUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine
import util.error.Error

/** The track player screen (TrackPlayerController) sends the playback actions as its UI events. */
typealias TrackPlayerUiEvent = TrackPlaybackAction

/** Width of one minute of track on the timeline at this zoom. */
val PlaybackSpeed2.minuteWidthInDp: Int get() = speed * 2

/** The track card's configuration the player starts with. */
typealias TrackPlayerConfig = TrackCardConfigurationDomain

/**
 * State holder of the track player. The timeline is cut into hour elements; the position on it
 * (element and dp offset, reported by the timeline's scroll) is the playback time, and the track
 * point at that time is the one the map shows. Playback scrolls the timeline to its end at the
 * chosen speed; the track's points load in pages from the track built by the track setup.
 */
class TrackPlayerViewModel : ViewModel() {

    /** Set by the screen's graph (MainGraph) as it makes the view model. */
    lateinit var getTracks: GetTracksUseCase
    lateinit var getOblaLioUseCase: GetOblaLioUseCase
    lateinit var getPosition: GetPositionUseCase
    lateinit var userPreferences: UserPreferences
    lateinit var analyticsPostEvent: AnalyticsPostEvent
    lateinit var getUnitUseCase: LoadUnitWithState
    lateinit var getTracksInfo: GetTracksInfoUseCase
    lateinit var reportsRepository: ReportExecutor

    private val movingStatusLoadingTasks = Channel<suspend () -> Unit>()

    init {
        // The moving status loads run one at a time, in the order they were asked for.
        viewModelScope.launch { MovingStatusLoadingConsumer(movingStatusLoadingTasks).invokeSuspend() }
    }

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

    internal val _state = MutableStateFlow(TrackPlayerUiState())
    val state: StateFlow<TrackPlayerUiState> = _state.asStateFlow()

    private val _uiState get() = _state

    private var parameters: TrackPlayerParameters? = null
    private val trackPlayerParameters: TrackPlayerParameters get() = parameters!!
    private var indicatorJob: Job? = null

    fun handleUiEvent(event: TrackPlayerUiEvent) {
        when (event) {
            is TrackPlaybackAction.Init -> start(event.trackPlayerParameters, event.trackCardConfiguration)
            is TrackPlaybackAction.SaveTrackCardState -> saveCard { it.copy(state = event.state) }
            TrackPlaybackAction.ChangeParametersPanelState -> saveCard { it.copy(parametersExpanded = !it.parametersExpanded) }
            TrackPlaybackAction.ChangeSensorsPanelState -> saveCard { it.copy(sensorsExpanded = !it.sensorsExpanded) }
            is TrackPlaybackAction.CalculateTrackPlaybackTime -> moveTo(event.timelineElementIndex, event.timeOffsetInDp)
            TrackPlaybackAction.StartTrackPlayback -> startPlayback()
            TrackPlaybackAction.StopTrackPlayback, TrackPlaybackAction.MapEventClicked ->
                _state.update { it.copy(trackPlaybackStarted = false, trackPlaybackRestart = false) }
            TrackPlaybackAction.IncreaseTrackPlaybackSpeed ->
                PlaybackSpeed.values().getOrNull(_state.value.trackPlaybackSpeed.ordinal + 1)?.let(::changeSpeed)
            TrackPlaybackAction.DecreaseTrackPlaybackSpeed ->
                PlaybackSpeed.values().getOrNull(_state.value.trackPlaybackSpeed.ordinal - 1)?.let(::changeSpeed)
            is TrackPlaybackAction.ChangeTrackPlaybackSpeed -> changeSpeed(event.trackPlaybackSpeed)
            TrackPlaybackAction.PlusZoom -> PlaybackSpeed2.values().getOrNull(_state.value.zoom.ordinal + 1)?.let(::changeZoom)
            TrackPlaybackAction.MinusZoom -> PlaybackSpeed2.values().getOrNull(_state.value.zoom.ordinal - 1)?.let(::changeZoom)
            TrackPlaybackAction.StopZooming -> _state.update { it.copy(zooming = false) }
            is TrackPlaybackAction.MoveToTrackEvent -> moveToTrackEvent(event.timelineElementIndex, event.trackEventElementIndex)
            TrackPlaybackAction.MoveToNextTrackEvent -> moveToNeighbourEvent(next = true)
            TrackPlaybackAction.MoveToPreviousTrackEvent -> moveToNeighbourEvent(next = false)
            TrackPlaybackAction.MoveToTrackEventOnMap -> _state.update { it.copy(trackEventToMove = null) }
            TrackPlaybackAction.MoveToTrackPointOnMap -> _state.update { it.copy(timeToMove = null) }
            is TrackPlaybackAction.ShowTimelineScrollIndicator -> showScrollIndicators(event.scrollInProgress)
            is TrackPlaybackAction.PostAnalytics ->
                analyticsPostEvent.postEvent(AnalyticsEvent(event.event, event.parameter, event.value))
            // The events the timeline asked for have been shown.
            TrackPlaybackAction.Nothing -> _state.update { it.copy(oblaLioToShow = null) }
            TrackPlaybackAction.Clear -> {
                parameters = null
                _state.value = TrackPlayerUiState()
            }
        }
    }

    /** True while the track player's tutorial has not been seen. */
    fun isSessionValid(): Boolean = !userPreferences.isTutorialShown()

    /** The tutorial has been seen. */
    fun refreshSession() = userPreferences.setTutorialShown()

    /** The track's unit (getUnit). */
    fun getUnitInfo(unitId: Long, onUnitLoaded: (UnitModel) -> Unit) {
        if (parameters?.unitId == unitId) getUnit(onUnitLoaded)
    }

    /** The built track's bounds and first and last positions (getTrackInfo). */
    fun getTrackUseCase(parameters: TrackPlayerParameters, onTrackLoaded: (TracksInfo) -> Unit) =
        getTrackInfo(onTrackLoaded)

    /** Calls back with the played point's position each time it changes. */
    fun getPosition(onPositionChanged: (Position?) -> Unit) = collectCurrentPosition(onPositionChanged)

    /** The track's events (those of the markers chosen in the track setup). */
    fun getEventsOnTracks(onEventsLoaded: (List<UnitEvent>) -> Unit) = getTrackEvents { onEventsLoaded(shownEvents(it)) }

    /** All the track's events in the events list. */
    fun loadOblaLio() = showEvents(parameters?.oblaLio ?: emptyList(), all = true)

    /** The given events (a group on the map or the timeline) in the events list. */
    fun setOblaLio(events: List<UnitEvent>) = showEvents(events, all = false)

    fun setSelectedEvent(event: UnitEvent) = _state.update { it.copy(selectedEvent = event) }

    /** The track point nearest a place on the map: the timeline moves to its time. */
    fun checkPoint(latitude: Double, longitude: Double, zoom: Int, radius: Int) {
        if (_state.value.trackPlaybackStarted || parameters == null) return
        viewModelScope.launch {
            val result = getPosition.fetchPosition(latitude, longitude, zoom, radius).first()
            // Position time is in seconds; checkPoint takes the time in milliseconds.
            if (result is Either.Right) checkPoint(result.r.time * 1000)
        }
    }

    /** The built track's unit, range and timeline show at once; init loads its points and events. */
    private fun start(parameters: TrackPlayerParameters, config: TrackCardConfigurationDomain) {
        this.parameters = parameters
        val zoom = _state.value.zoom
        _state.update {
            it.copy(
                trackCardConfiguration = config,
                trackCardState = config.state,
                unit = parameters.unit,
                trackInfo = parameters.trackInfo,
                trackSpeedColorMappings = parameters.trackSpeedColorMappings,
                fromInMs = parameters.roundedFromInMs,
                toInMs = parameters.roundedToInMs,
                timeZone = parameters.serverTime.timeZone,
                timelineElements = buildTimeline(parameters, zoom),
                timelineWidthInDp = widthOf(parameters, zoom),
                timelineStart = true,
                formattedTrackPlaybackTime = format(parameters.roundedFromInMs),
                trackPlaybackTimeInMs = parameters.roundedFromInMs,
            )
        }
        init(parameters, config)
    }

    private fun createConfigState(config: TrackPlayerConfig) = config.state

    /** The timeline of the interval gets the track's events; the rest of its points load behind it. */
    private fun loadTrackInterval(interval: LongRange) {
        val parameters = parameters ?: return
        _state.update {
            it.copy(
                allEventsCount = parameters.oblaLio.size,
                timelineElements = buildTimeline(parameters, it.zoom),
                trackPlaybackPoint = pointAt(it.trackPlaybackTimeInMs),
            )
        }
        addMovingStatusLoadingTask(interval.first)
    }

    /** The points after those loaded, a page (of the repository's 1000) at a time, from the time on. */
    private suspend fun loadMovingStatus(time: Long) {
        val parameters = parameters ?: return
        val count = parameters.trackInfo.messagesCount ?: 0
        var pointId = (parameters.trackPoints.maxOfOrNull { it.indexId } ?: -1) + 1
        while (pointId < count && this.parameters === parameters) {
            val portion = loadTrackPointPortion(parameters.unitId, pointId)
            if (portion.isEmpty()) break
            parameters.addTrackPoints(portion)
            pointId = portion.maxOf { it.indexId } + 1
            _state.update { it.copy(trackPlaybackPoint = pointAt(maxOf(time, it.trackPlaybackTimeInMs)), movingStatusLoaded = pointId >= count) }
        }
        _state.update { it.copy(movingStatusLoaded = pointId >= count) }
    }

    private suspend fun loadTrackPointPortion(unitId: Long, pointId: Long): List<TrackPoint> {
        val result = getTracks.fetchTracks(unitId, pointId).first()
        return suspendCoroutine { LoadTrackPointPortionContinuation(it, result).invokeSuspend() }
    }

    /** The track's events of the markers chosen in the track setup. */
    private suspend fun getOblaLio(): List<UnitEvent> {
        val result = getOblaLioUseCase.fetchOblaLio().first()
        return shownEvents(suspendCoroutine { LoadOblaLioContinuation(it, result).invokeSuspend() })
    }

    /** The unit's report settings' longest interval between messages. */
    private suspend fun getMaxTrackPointIntervalInSec(unitId: Long): Int {
        val result = withContext(Dispatchers.IO) {
            try { Either.Right(reportsRepository.getReportsSettings(unitId)!!) } catch (e: Exception) { Either.Left(app.error.Error.Exception) }
        }
        return suspendCoroutine { ReportIntervalResourceHandler(it)(result) }
    }

    /** The repository holds the one built track, that of the unit. */
    private fun getTrackEventsUseCase(unitId: Long) = getOblaLioUseCase.fetchOblaLio()

    private fun getUnitTracksInfoUseCase(unitId: Long) =
        getTracksInfo.fetchTracksInfo(unitId, trackPlayerParameters.fromInMs, trackPlayerParameters.toInMs)

    /** The position of the track's point played at the time (in ms). */
    private fun getTrackPositionUseCase(unitId: Long, time: Long): Flow<Either<Error, Position>> =
        flowOf(pointAt(time)?.takeIf { it.unitId == unitId }?.position?.let { Either.Right(it) } ?: Either.Left(app.error.Error.Exception))

    /** The timeline moves to the time (in ms). */
    private fun scrollToTimelinePosition(time: Long) {
        timeToMove(time)?.let { move -> _state.update { it.copy(timeToMove = move) } }
    }

    private fun shownEvents(events: List<UnitEvent>): List<UnitEvent> {
        val markers = parameters?.trackEventMarkers ?: return events
        return events.filter { TrackEventMarker.fromState(it.type) in markers }
    }

    private fun showEvents(events: List<UnitEvent>, all: Boolean) = _state.update {
        it.copy(eventsToShow = events.map(::UnitEventCardModel), isAllEventsShow = all)
    }

    private fun saveCard(change: (TrackCardConfigurationDomain) -> TrackCardConfigurationDomain) {
        val config = change(_state.value.trackCardConfiguration)
        userPreferences.setTrackCardConfiguration(config)
        _state.update { it.copy(trackCardConfiguration = config, trackCardState = config.state) }
    }

    /** The timeline reports the time at its cursor: the element and the dp offset in it. */
    private fun moveTo(index: Int, offsetInDp: Int) {
        val element = _state.value.timelineElements.getOrNull(index) ?: return
        val minuteWidth = _state.value.zoom.minuteWidthInDp
        val time = (element.timeInMs + offsetInDp.toLong() * 60_000 / minuteWidth).coerceAtMost(element.nextTimeInMs)
        val end = element.last && time >= element.nextTimeInMs
        _state.update {
            it.copy(
                timelineElementIndex = index,
                timeOffsetInDp = offsetInDp,
                timeOffsetInMs = time - element.timeInMs,
                trackPlaybackTimeInMs = time,
                formattedTrackPlaybackTime = format(time),
                timelineStart = element.first && offsetInDp == 0,
                timelineEnd = end,
                trackPlaybackStarted = it.trackPlaybackStarted && !end,
                trackPlaybackPoint = pointAt(time),
                speedColorInHex = pointAt(time)?.position?.let { p -> colorOf(p.speed) },
            )
        }
    }

    /** At the end of the track playback starts again from its beginning (the timeline rewinds). */
    private fun startPlayback() {
        val current = _state.value
        if (current.timelineElements.isEmpty()) return
        if (current.timelineEnd && !current.trackPlaybackRestart) {
            _state.update { it.copy(trackPlaybackRestart = true) }
            return
        }
        _state.update {
            it.copy(trackPlaybackRestart = false, trackPlaybackStarted = true, trackPlaybackDurationInMs = remainingDuration(it, it.trackPlaybackSpeed))
        }
    }

    private fun changeSpeed(speed: PlaybackSpeed) = _state.update {
        it.copy(trackPlaybackSpeed = speed, trackPlaybackDurationInMs = remainingDuration(it, speed))
    }

    /** The rest of the track takes its time over the speed's multiplier: 1 hour at X100 takes 36 s. */
    private fun remainingDuration(state: TrackPlayerUiState, speed: PlaybackSpeed): Int =
        ((state.toInMs - state.trackPlaybackTimeInMs).coerceAtLeast(0) / speed.multiplier).toInt()

    /** The timeline is rebuilt at the new scale and keeps the played time at its cursor. */
    private fun changeZoom(zoom: PlaybackSpeed2) {
        val parameters = parameters ?: return
        val elements = buildTimeline(parameters, zoom)
        val time = _state.value.trackPlaybackTimeInMs
        val index = elements.indexOfLast { it.timeInMs <= time }.coerceAtLeast(0)
        _state.update {
            it.copy(
                zoom = zoom,
                zooming = true,
                timelineElements = elements,
                timelineWidthInDp = widthOf(parameters, zoom),
                timelineElementIndex = index,
                timeOffsetInMs = time - (elements.getOrNull(index)?.timeInMs ?: time),
                trackPlaybackStarted = false,
            )
        }
    }

    /** The timeline moves to the chosen event group, which the screen then shows. */
    private fun moveToTrackEvent(elementIndex: Int, eventIndex: Int) {
        val element = _state.value.timelineElements.getOrNull(elementIndex)?.trackEvents?.getOrNull(eventIndex) ?: return
        _state.update {
            it.copy(
                trackPlaybackStarted = false,
                trackEventToMove = TrackEventToMove(elementIndex, element),
                oblaLioToShow = element.events.map { event -> event.unitEvent },
            )
        }
    }

    private fun moveToNeighbourEvent(next: Boolean) {
        val time = _state.value.trackPlaybackTimeInMs
        val times = (parameters?.oblaLio ?: emptyList()).mapNotNull { it.from?.timeMs }.sorted()
        val target = if (next) times.firstOrNull { it > time } else times.lastOrNull { it < time }
        target?.let(::timeToMove)?.let { move -> _state.update { it.copy(trackPlaybackStarted = false, timeToMove = move) } }
    }

    private fun timeToMove(time: Long): TimeToMove? {
        val elements = _state.value.timelineElements
        val index = elements.indexOfLast { it.timeInMs <= time }
        if (index < 0) return null
        val offset = ((time - elements[index].timeInMs) * _state.value.zoom.minuteWidthInDp / 60_000).toInt()
        return TimeToMove(time, index, offset)
    }

    /** Scroll indicators show while the timeline scrolls and fade a second after it stops. */
    private fun showScrollIndicators(scrollInProgress: Boolean) {
        indicatorJob?.cancel()
        if (scrollInProgress) {
            _state.update { it.copy(leftScrollIndicatorVisible = !it.timelineStart, rightScrollIndicatorVisible = !it.timelineEnd) }
        } else {
            indicatorJob = viewModelScope.launch {
                delay(1000)
                TimelineScrollIndicatorContinuation(this@TrackPlayerViewModel).invokeSuspend()
                TimelineScrollIndicatorResetContinuation(this@TrackPlayerViewModel).invokeSuspend()
            }
        }
    }

    /**
     * The last point at or before the time (point times are in seconds); before the first point
     * (the timeline starts at the first point's minute), the first point.
     */
    private fun pointAt(timeInMs: Long): TrackPoint? {
        val points = parameters?.trackPoints ?: return null
        val index = points.binarySearch { compareValues(it.time * 1000, timeInMs) }
        return points.getOrNull(if (index >= 0) index else (-index - 2).coerceAtLeast(0))
    }

    /** The speed's colour of the track: that of the highest mapping speed not above it. */
    private fun colorOf(speed: Int): String? =
        _state.value.trackSpeedColorMappings.lastOrNull { it.speed <= speed }?.colorInHex

    private fun format(timeInMs: Long): Pair<String, String?> {
        val timeZone = parameters?.serverTime?.timeZone ?: _state.value.timeZone
        val time = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).apply { this.timeZone = timeZone }.format(timeInMs)
        val date = SimpleDateFormat("dd.MM.yy", Locale.getDefault()).apply { this.timeZone = timeZone }.format(timeInMs)
        return time to date
    }

    private fun widthOf(parameters: TrackPlayerParameters, zoom: PlaybackSpeed2): Int =
        ((parameters.roundedToInMs - parameters.roundedFromInMs) * zoom.minuteWidthInDp / 60_000).toInt()

    /**
     * Hour elements from the track's start to its end, with a mark each quarter hour (labelled on
     * the hour and at the start) and the track's events; events closer than an icon's width
     * share one group.
     */
    private fun buildTimeline(parameters: TrackPlayerParameters, zoom: PlaybackSpeed2): List<TimelineElementUiModel> {
        val from = parameters.roundedFromInMs
        val to = parameters.roundedToInMs
        val minuteWidth = zoom.minuteWidthInDp
        val label = SimpleDateFormat("HH:mm", Locale.getDefault()).apply { timeZone = parameters.serverTime.timeZone }
        val elements = mutableListOf<TimelineElementUiModel>()
        var start = from
        while (start < to) {
            val next = minOf(start + HOUR_MS, to)
            val element = TimelineElementUiModel(((next - start) * minuteWidth / 60_000).toInt(), start, next, start == from, next == to)
            var mark = start
            while (mark < next) {
                val offset = ((mark - start) * minuteWidth / 60_000).toFloat()
                val onHour = mark == start || (mark - from) % HOUR_MS == 0L
                element.timeScaleMarks.add(TimeScaleMarkUiModel(if (onHour) label.format(mark) else null, offset))
                mark += QUARTER_MS
            }
            parameters.oblaLio.filter { (it.from?.timeMs ?: -1) in start until next }.forEach { event ->
                val marker = TrackEventMarker.fromState(event.type) ?: return@forEach
                val offset = ((event.from!!.timeMs!! - start) * minuteWidth / 60_000).toInt()
                val group = element.trackEvents.lastOrNull()?.takeIf { offset - it.offsetInDp < EVENT_WIDTH_DP }
                    ?: TrackEventElementUiModel(offset).also { element.trackEvents.add(it) }
                val registered = if (marker == TrackEventMarker.REGISTERED_EVENTS) event.triggerType?.let { TrackEventType.findByTriggerType(it) } else null
                group.events.add(TrackEventUiModel(event, marker, registered))
            }
            elements.add(element)
            start = next
        }
        return elements
    }

    companion object {
        private const val HOUR_MS = 3_600_000L
        private const val QUARTER_MS = 900_000L
        private const val EVENT_WIDTH_DP = 32
    }
}
