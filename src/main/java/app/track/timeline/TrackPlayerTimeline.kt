/*
 * Draws a horizontally scrolling track timeline and keeps it in sync with a playback state holder,
 * sending TrackPlaybackAction values through handleUiEvent and reacting to the UiState fields that
 * come back. Scroll position flows out: every change of the first visible item or its offset is
 * turned into a playback-time request. Commands flow in: state fields such as trackEventToMove,
 * timeToMove, zooming and trackPlaybackRestart trigger effects that scroll the shared
 * LazyListState and then acknowledge with a follow-up action. During playback, user scrolling is
 * off and a single linear animateScrollBy drives the list to the end.
 */
package app.track.timeline

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import theme.AppDefaults
import theme.AppTheme
import app.trackplayer.TrackPlaybackAction
import app.trackplayer.minuteWidthInDp
import app.trackplayer.TrackPlayerUiState as TrackPlayerState
import ui.component.VerticalDivider
import com.jalberix.bravaro.domain.entities.UnitEvent
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlin.math.ceil

@Composable
fun TrackPlayerTimeline(
    modifier: Modifier = Modifier,
    uiState: State<TrackPlayerState>,
    handleUiEvent: (TrackPlaybackAction) -> Unit,
    showOblaLio: (List<UnitEvent>) -> Unit,
) {
    // Half the screen width in dp, used as start and end content padding so that the first
    // element's start and the last element's end can reach the horizontal centre.
    val width = LocalConfiguration.current.screenWidthDp.dp.div(2)
    val density = LocalDensity.current
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on the lifecycle owner, so the observer is re-registered if the owner changes, and
    // removed on dispose so no stale callbacks remain; any ON_PAUSE stops playback.
    DisposableEffect(key1 = lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) handleUiEvent(TrackPlaybackAction.StopTrackPlayback)
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Restarts on every scroll change, so both user drags and the playback animation report the
    // position. The pixel offset is rounded up to whole dp: 51 px at density 2.0 gives 25.5 and is
    // sent as 26.
    LaunchedEffect(key1 = listState.firstVisibleItemIndex, key2 = listState.firstVisibleItemScrollOffset) {
        val firstVisibleItemIndex = listState.firstVisibleItemIndex
        val offsetInDp = ceil(density.run { listState.firstVisibleItemScrollOffset.toDp().value }).toInt()
        handleUiEvent(TrackPlaybackAction.CalculateTrackPlaybackTime(firstVisibleItemIndex, offsetInDp))
    }

    // Fires when scrolling starts and again when it ends, each time sending the current index and
    // raw pixel offset.
    LaunchedEffect(key1 = listState.isScrollInProgress) {
        handleUiEvent(
            TrackPlaybackAction.ShowTimelineScrollIndicator(
                scrollInProgress = listState.isScrollInProgress,
                itemIndex = listState.firstVisibleItemIndex,
                scrollOffset = listState.firstVisibleItemScrollOffset
            )
        )
    }

    // The tween duration is trackPlaybackDurationInMs, so a change in it (a new speed) restarts the
    // scroll even if playback was already running; each run scrolls the rest of the timeline over
    // that many milliseconds with linear easing.
    LaunchedEffect(key1 = uiState.value.trackPlaybackStarted, key2 = uiState.value.trackPlaybackDurationInMs) {
        // When trackPlaybackStarted turns false the effect restarts, which cancels a running
        // animateScrollBy and halts the list where it is.
        if (uiState.value.trackPlaybackStarted) {
            val state = uiState.value
            // Remaining distance from the current position to the end: with widths 120, 60, 60,
            // index 1 and offset 20 this is 60 + 60 - 20 = 100 dp, or 200 px at density 2.0.
            val restInDp = state.timelineElements.drop(state.timelineElementIndex).sumOf { it.widthInDp } - state.timeOffsetInDp
            val speed = density.run { restInDp.dp.toPx() }

            listState.animateScrollBy(
                value = speed,
                animationSpec = tween(durationMillis = state.trackPlaybackDurationInMs, easing = LinearEasing)
            )
        }
    }

    // Does nothing while trackEventToMove or its element is null; otherwise scrolls to that
    // element and its dp offset converted to pixels, truncated.
    LaunchedEffect(key1 = uiState.value.trackEventToMove) {
        val index = uiState.value.trackEventToMove?.timelineElementIndex
        val offset = uiState.value.trackEventToMove?.trackEventElement

        if (index != null && offset != null) {
            val offsetInDp = density.run { offset.offsetInDp.dp.toPx() }.toInt()

            scope.launch {
                // Awaiting the scroll means MoveToTrackEventOnMap is sent only after scrollToItem
                // has returned.
                async { listState.scrollToItem(index, offsetInDp) }.await()

                handleUiEvent(TrackPlaybackAction.MoveToTrackEventOnMap)
            }
        }
    }

    // Restarts when any of these five values changes, but only acts while zooming is true,
    // re-placing the list so the same time stays in view under the new zoom.
    LaunchedEffect(
        uiState.value.zooming,
        uiState.value.zoom,
        uiState.value.timelineElements,
        uiState.value.timelineElementIndex,
        uiState.value.timeOffsetInMs
    ) {
        if (uiState.value.zooming) {
            scope.launch {
                // Milliseconds into the current element scaled by the zoom's per-minute width:
                // 90000 ms at 40 dp per minute gives 3600000 / 60000 = 60 dp.
                val offsetInDp = ((uiState.value.timeOffsetInMs * uiState.value.zoom.minuteWidthInDp) / 60000).toInt().dp
                val offset = density.run { offsetInDp.toPx() }.toInt()

                async { listState.scrollToItem(uiState.value.timelineElementIndex, offset) }.await()

                // StopZooming is sent only after the scroll completes.
                handleUiEvent(TrackPlaybackAction.StopZooming)
            }
        }
    }

    // A non-null timeToMove gives the element index and dp offset to jump to;
    // MoveToTrackPointOnMap follows once the scroll has returned.
    LaunchedEffect(key1 = uiState.value.timeToMove) {
        uiState.value.timeToMove?.let {
            scope.launch {
                val offsetInDp = density.run { it.timeOffsetInDp.dp.toPx() }.toInt()

                async { listState.scrollToItem(it.timelineElementIndex, offsetInDp) }.await()

                handleUiEvent(TrackPlaybackAction.MoveToTrackPointOnMap)
            }
        }
    }

    // Rewinds to the very start and only then asks for playback to start, which switches
    // trackPlaybackStarted on and triggers the animated scroll effect.
    LaunchedEffect(key1 = uiState.value.trackPlaybackRestart) {
        if (uiState.value.trackPlaybackRestart) {
            scope.launch {
                async { listState.scrollToItem(0, 0) }.await()
                handleUiEvent(TrackPlaybackAction.StartTrackPlayback)
            }
        }
    }

    // Runs when oblaLioToShow changes to a non-null list; the callback receives it before the
    // Nothing action is sent.
    LaunchedEffect(key1 = uiState.value.oblaLioToShow) {
        uiState.value.oblaLioToShow?.let {
            showOblaLio(it)

            handleUiEvent(TrackPlaybackAction.Nothing)
        }
    }

    // Fixed at 91 dp, the same height as the indicator row drawn over the list.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(91.dp)
            .background(AppTheme.colors.background)
    ) {
        LazyRow(
            modifier = Modifier.align(Alignment.CenterStart),
            state = listState,
            contentPadding = PaddingValues(start = width, end = width),
            userScrollEnabled = !uiState.value.trackPlaybackStarted
        ) {
            itemsIndexed(uiState.value.timelineElements) { timelineElementIndex, item ->
                Column(modifier = Modifier.width(item.widthInDp.dp)) {
                    TrackEventFragment(
                        trackEventElements = item.trackEvents,
                        onClick = { trackEventIndex, _ ->
                            handleUiEvent(TrackPlaybackAction.StopTrackPlayback)

                            handleUiEvent(
                                TrackPlaybackAction.MoveToTrackEvent(
                                    timelineElementIndex = timelineElementIndex,
                                    trackEventElementIndex = trackEventIndex
                                )
                            )
                        }
                    )

                    VerticalDivider(color = AppDefaults.dividerColor())

                    MovingStatusFragment(movingStatusElements = item.movingStatusElements)

                    TimeScaleFragment(
                        timeScaleElement = item,
                        modifier = Modifier.pointerInput(Unit) {
                            detectTapGestures(
                                onPress = {
                                    if (uiState.value.trackPlaybackStarted) {
                                        // During playback a press, reported at pointer down, stops
                                        // playback and jumps immediately.
                                        handleUiEvent(TrackPlaybackAction.StopTrackPlayback)

                                        scope.launch {
                                            // The press x position in pixels becomes the item's
                                            // scroll offset, bringing the pressed point to the
                                            // start of the content area, which the half-width
                                            // padding places at the centre.
                                            listState.scrollToItem(timelineElementIndex, it.x.toInt())
                                        }
                                    }
                                },
                                onTap = {
                                    if (!uiState.value.trackPlaybackStarted) {
                                        // When not playing, a completed tap moves the pressed
                                        // point to the same position.
                                        scope.launch {
                                            listState.scrollToItem(timelineElementIndex, it.x.toInt())
                                        }
                                    }
                                }
                            )
                        }
                    )
                }
            }
        }

        // Shows the playback time text the state holder formats from the scroll reports.
        TrackPlaybackTime(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 6.dp),
            label = uiState.value.formattedTrackPlaybackTime
        )

        TimelineScrollIndicators(
            leftVisible = uiState.value.leftScrollIndicatorVisible,
            rightVisible = uiState.value.rightScrollIndicatorVisible
        )
    }
}

/**
 * Lays a full-width row over the timeline with one fade-animated slot at each edge, pushed apart
 * by a weighted spacer.
 */
@Composable
private fun TimelineScrollIndicators(
    leftVisible: Boolean,
    rightVisible: Boolean
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(91.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left slot fades in and out with leftVisible.
        AnimatedVisibility(
            enter = fadeIn(),
            exit = fadeOut(),
            visible = leftVisible
        ) {
        }

        // Weight 1 takes all free width, keeping the two slots at opposite edges.
        Spacer(modifier = Modifier.weight(1f))

        // Right slot fades in and out with rightVisible.
        AnimatedVisibility(
            enter = fadeIn(),
            exit = fadeOut(),
            visible = rightVisible
        ) {
        }

    }
}
