/*
 * Checks TimelineView playback and cut mode with a timeline of one segment covering the whole
 * span. Playback is driven by Robolectric's virtual main-looper clock, and steps are collected
 * through the step and finish listeners. Cut mode is read through saveInterval, whose callback
 * runs only while a cut window exists, so a null result means nothing can be saved.
 */
package com.jalberix.bravaro.presentation.video.pelveto.playback

import android.os.Looper
import android.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.jalberix.bravaro.domain.entities.TimelineSegmentDomain
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import java.time.Duration
import online.iotplatform.iotsolution.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TimelineViewTest {

    /**
     * Times are in seconds.
     */
    private val start = 1_700_000_000L

    /**
     * The timeline runs from start to start + seconds, with a single segment covering all of it.
     */
    private fun timeline(seconds: Long) = TimelineView(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    ).apply {
        setData(VideoTimelineDomain(start, start, start + seconds, listOf(TimelineSegmentDomain(start, start + seconds))))
    }

    /**
     * The callback is expected to run synchronously inside saveInterval; if it does not run, the
     * result stays null.
     */
    private fun interval(view: TimelineView): Triple<Double, Double, Int>? {
        var saved: Triple<Double, Double, Int>? = null
        view.saveInterval { from, to, duration -> saved = Triple(from, to, duration) }
        return saved
    }

    @Test
    fun playingStepsOnceASecondAndStopsAtTheEndOfTheTimeline() {
        val view = timeline(3)
        val steps = mutableListOf<Long>()
        var finished = 0
        view.setOnPlaybackStepListener { steps += it }
        view.setOnTimelineFinishListener { finished++ }

        view.startMoving()
        // Ten seconds of looper time is far more than the three seconds of timeline, so any step
        // or finish after the end would be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        // Steps come once a second, from start + 1 to start + 3, and none come after the end.
        assertEquals(listOf(start + 1, start + 2, start + 3), steps)
        assertEquals(1, finished)
        assertEquals(start + 3, view.currentTimeSec)
    }

    @Test
    fun cutWindowStaysInsideTheTimelineAndGivesTheIntervalToSave() {
        val view = timeline(100)
        // outside cut mode there is nothing to save
        assertNull(interval(view))

        // a window from second 70 would end after the timeline: it is moved back to fit
        view.jumpToAndGetTime(70)
        view.enableCutMode()
        // A 60-second window from second 70 would end at 130, past the 100-second end, so it is
        // moved back to 40 to 100.
        assertEquals(Triple((start + 40).toDouble(), (start + 100).toDouble(), 60), interval(view))

        // the end edge cannot pass the start edge: the window keeps its shortest length
        view.findViewById<SlidingWindowView>(R.id.slidingView).moveRightTo(0)
        // Dragging the end edge to 0 stops it one second after the start edge: 40 to 41, a length
        // of 1.
        assertEquals(Triple((start + 40).toDouble(), (start + 41).toDouble(), 1), interval(view))

        view.disableCutMode()
        // Leaving cut mode removes the window, so saveInterval reports nothing again.
        assertNull(interval(view))
    }
}
