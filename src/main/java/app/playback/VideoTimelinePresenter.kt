/*
 * Presents recorded-video playback for a unit, together with the timeline of recorded segments
 * around it. showVideoPlayback sends the playback command. On success, a 60-second timer starts
 * and a one-shot handler waits for the next VIDEO_TIMELINE_UPDATED event. That handler reads the
 * current unit's timeline, clips it to the requested range, and shows or hides it. Every outcome
 * ends with another VIDEO_TIMELINE_UPDATED event and a "video_playback" analytics event, and the
 * other navigation methods only forward their arguments to the navigator.
 */
package app.playback

import app.error.Error
import am.MvpPresenter.ViewAction
import android.os.CountDownTimer
import be.EventObservable
import be.EventSubscriber
import be.EventType
import app.interactor.AnalyticsPostEvent
import app.interactor.CurrentUnitProvider
import app.interactor.GetSessionFlag
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.TimelineSegmentDomain
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import model.UnitModel
import java.util.ArrayList
import java.util.Calendar
import app.videosettings.VideoSettingsPresentation
import app.video.usecase.SendVideoCommandUseCase
import appupdate.BasePresenter
import appupdate.Navigator
import app.service.UserPreferences
import util.result.Either

class VideoTimelinePresenter(
        private val subscriber: EventSubscriber,
        private val navigator: Navigator,
        private val serverTime: GetSessionFlag,
        private val loadPlayback: SendVideoCommandUseCase,
        private val getUnitWithState: CurrentUnitProvider,
        private val sessionRepository: UserPreferences,
        private val analyticsPostEvent: AnalyticsPostEvent
) : BasePresenter<VideoTimelineView>(subscriber), VideoTimelineNavigator {

    override fun showVideoTimeline(videoTimelineDomain: VideoTimelineDomain, playStartTime: Long,
                                   unitId: Int, unitName: String) {
        navigator.openVideoTimeline(videoTimelineDomain, playStartTime, unitId, unitName)
    }

    override fun showLoading() {
        // Only a successful result reaches the view; EmptyResultConsumer drops the failure branch
        // without any view change.
        serverTime.execute { it.fold(EmptyResultConsumer, ServerTimeConsumer(this)) }
    }

    override fun showDateTimePicker(
            dateAndTime: Calendar,
            isTimeline: Boolean,
            rangeStart: Long?,
            rangeEnd: Long?,
            playbackController: VideoTimelineFragment
    ) {
        navigator.openPlaybackRange(dateAndTime, isTimeline, rangeStart, rangeEnd, playbackController)
    }

    override fun showVideoPlayback(unit: UnitModel, startTime: Long, endTime: Long, seekTime: Int) {
        // Integer division truncates, so 1,500,999 ms becomes 1500; these second values are later
        // compared directly with the unit timeline's startTime and endTime.
        val startTimeSeconds = startTime / 1000
        val endTimeSeconds = endTime / 1000
        loadPlayback.withParams(unit.id, startTimeSeconds, endTimeSeconds, seekTime)
                .execute {
                    // The failure branch comes first in fold and the success branch second, so a
                    // failed command hides the timeline and never starts the timeout timer.
                    it.fold(PlaybackFailureHandler(this),
                            PlaybackLoadResultHandler(this, startTimeSeconds, endTimeSeconds))
                }
    }

    override fun showChannelPicker(videoSettings: VideoSettingsPresentation, eventChannelMask: Int,
                                   playbackController: VideoTimelineFragment) {
        navigator.openPlayback(videoSettings, eventChannelMask, playbackController)
    }

    override fun close() {
        // The timer is cancelled before the event is published, so a stale timeout cannot hide the
        // timeline after the view has been told to stop playing.
        timeoutTimer.cancel()
        publishEvent(EventType.VIDEO_TIMELINE_UPDATED)
        invokeView(ViewAction { view ->
            view.setPlaying(false)
            view.setTimelineVisible(true)
        })
    }

    override fun showTimePicker(dateAndTime: Calendar, minTimeMillis: Long?,
                                playbackController: VideoTimelineFragment) {
        navigator.openPlaybackAt(dateAndTime, minTimeMillis, playbackController)
    }

    private fun trackPlaybackResolved(devReal: Boolean) {
        // Records the outcome as the string "true" or "false"; the result of posting is ignored.
        analyticsPostEvent.setEvent(AnalyticsEvent("video_playback", "is_video_playback_resolved", devReal.toString()))
                .execute(IgnoreResultConsumer)
    }

    /**
     * One timer instance is shared by the success handler (start), loadTimeline and close
     * (cancel).
     */
    private val timeoutTimer: PlaybackTimeoutTimer = PlaybackTimeoutTimer()

    /** Tells every subscriber of the app's event channel that the event happened. */
    private fun publishEvent(type: EventType) = EventObservable(subscriber).emit(type)

    /** Runs the action once, on the next event of the type; a later call replaces a pending one. */
    private fun runOnEvent(type: EventType, action: () -> Unit) {
        // Dropping any earlier subscription first keeps at most one pending action per event type.
        unsubscribe(type)
        subscribe(type) {
            // The subscription is removed before the action runs, so loadTimeline's own publish of
            // the same event type does not run it a second time.
            unsubscribe(type)
            action()
        }
    }

    private inner class ServerTimeConsumer(private val presenter: VideoTimelinePresenter) : (ServerTime) -> Unit {
        override fun invoke(serverTime: ServerTime) {
            invokeView(ViewAction { view -> view.showServerTime(serverTime) })
        }
    }

    // Hides the timeline if no timeline update arrives before the timeout expires.
    private inner class PlaybackTimeoutTimer : CountDownTimer(PLAYER_TIMEOUT, 1000) {
        /**
         * Runs PLAYER_TIMEOUT ms after start() unless cancel() is called first; it hides the
         * timeline and publishes the update event without tracking analytics.
         */
        override fun onFinish() {
            invokeView(ViewAction { view ->
                view.hideTimeline()
                publishEvent(EventType.VIDEO_TIMELINE_UPDATED)
            })
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    private inner class PlaybackLoadResultHandler(
            private val presenter: VideoTimelinePresenter,
            private val startTime: Long,
            private val endTime: Long
    ) : (Any) -> Unit {

        override fun invoke(result: Any) {
            invokeView(ViewAction { view ->
                timeoutTimer.start()
                // The load action captures this view and the second-based range from the playback
                // request.
                runOnEvent(EventType.VIDEO_TIMELINE_UPDATED, TimelineLoadAction(presenter, view, startTime, endTime)::loadTimeline)
            })
        }

    }


    private inner class PlaybackFailureHandler(private val presenter: VideoTimelinePresenter) : (Error) -> Unit {

        override fun invoke(error: Error) {
            invokeView(ViewAction { view -> view.hideTimeline() })
            trackPlaybackResolved(false)
        }

    }

    private inner class TimelineLoadAction(
            private val presenter: VideoTimelinePresenter,
            private val view: VideoTimelineView,
            private val startTime: Long,
            private val endTime: Long
    ) {
        /**
         * Each failure path hides the timeline and tracks false; only a non-empty clipped timeline
         * is shown and tracked as true.
         */
        fun loadTimeline() {
            timeoutTimer.cancel()
            val unit = getUnitWithState.currentUnit()
            // Precondition: a current unit with a timeline whose segment list is not null and not
            // empty.
            if (unit != null && unit.videoTimeline != null) {
                val videoTimeline = unit.videoTimeline
                val timelineSegments = videoTimeline?.timelineSegments
                if (videoTimeline != null && timelineSegments != null &&
                        timelineSegments.isNotEmpty()) {
                    // The requested range must lie inside the unit's timeline: for a timeline of
                    // 1000..2000, a request of 1200..1800 passes, while 900..1800 fails.
                    val isValidStartTime = startTime >= unit.videoTimeline!!.startTime
                    val isValidEndTime = endTime <= unit.videoTimeline!!.endTime
                    if (isValidStartTime && isValidEndTime) {
                        val trimmedTimeline = trimTimeline(unit.videoTimeline!!, startTime, endTime)
                        val trimmedSegments = trimmedTimeline.timelineSegments
                        // The range can lie inside the timeline and still cover no segment, for
                        // example when it falls in a gap between recordings.
                        if (trimmedSegments == null || trimmedSegments.isEmpty()) {
                            view.hideTimeline()
                            trackPlaybackResolved(false)
                        } else {
                            // The time zone comes from the stored server time and replaces
                            // whatever the clipped copy held.
                            trimmedTimeline.timeZone = sessionRepository.getServerTime().timeZone
                            view.showTimeline(trimmedTimeline)
                            trackPlaybackResolved(true)
                        }
                    } else {
                        view.hideTimeline()
                        trackPlaybackResolved(false)
                    }
                } else {
                    view.hideTimeline()
                    trackPlaybackResolved(false)
                }
            } else {
                view.hideTimeline()
                trackPlaybackResolved(false)
            }
            // Published after every branch, so listeners learn that the timeline state changed
            // whether it was shown or hidden.
            publishEvent(EventType.VIDEO_TIMELINE_UPDATED)
        }
    }

    private companion object {

        /**
         * Timeout in milliseconds; the 1000 ms tick interval has no effect because onTick is
         * empty.
         */
        private const val PLAYER_TIMEOUT = 60000L

        // Keeps only the segments overlapping [startTime, endTime], clipped to that range.
        private fun trimTimeline(playback: VideoTimelineDomain, startTime: Long, endTime: Long): VideoTimelineDomain {
            val newTimeline = ArrayList<TimelineSegmentDomain>()
            for (segment in playback.timelineSegments!!) {
                // Strict comparisons drop segments that only touch the range. For range 100..200,
                // segments 50..120, 150..180, 190..250 and 200..300 become 100..120, 150..180 and
                // 190..200, and 200..300 is dropped.
                if (segment.endTime > startTime && segment.startTime < endTime) {
                    val validStartTime = if (segment.startTime > startTime)
                        segment.startTime else startTime
                    val validEndTime = if (segment.endTime < endTime)
                        segment.endTime else endTime
                    newTimeline.add(TimelineSegmentDomain(validStartTime, validEndTime))
                }
            }
            // The result keeps the source updateTime, but its bounds are the requested range
            // rather than the source's bounds, and its time zone is left for the caller to set.
            return VideoTimelineDomain(playback.updateTime, startTime,
                    endTime, newTimeline)
        }

        /**
         * Consumes the failure of the server-time request without any action.
         */
        private object EmptyResultConsumer : (Error) -> Unit {
            override fun invoke(result: Error) {}
        }

        /**
         * Consumes the analytics posting result, whether it failed or succeeded, without any
         * action.
         */
        private object IgnoreResultConsumer : (Either<Error, Unit>) -> Unit {
            override fun invoke(either: Either<Error, Unit>) {}
        }
    }


}
