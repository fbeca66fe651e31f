/*
 * Drives a SeekBar of seconds from the timeline start; the bar's change listener mirrors it into a
 * disabled back bar and the time labels. A main-thread Handler runs step once a second while
 * moving is set, advancing the bar and calling onPlaybackStep until the end calls
 * onTimelineFinish. A drag stops the steps and reports the drop through onStopDrag after
 * debounceFactor milliseconds. In cut mode the steps and the bar are off, and the
 * SlidingWindowView child holds the interval that saveInterval gives. startMoving does nothing
 * before setData.
 */
package com.jalberix.bravaro.presentation.video.pelveto.playback

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.bravaro.databinding.ViewTimelineBinding
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The timeline of a camera recording under the player: a bar from the timeline start to its end
 * (one step per second) over the recorded segments. While moving it steps once a second and reports
 * the time of each step; dragging it stops the steps and reports where it was dropped; at its end
 * it stops and reports the finish. In cut mode a window over the bar picks the interval to save.
 */
class TimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ViewTimelineBinding.inflate(LayoutInflater.from(context), this)
    private val stepHandler = Handler(Looper.getMainLooper())
    private val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())

    /**
     * This is null until setData, and until then currentTimeSec is only the progress.
     */
    private var timeline: VideoTimelineDomain? = null
    private var moving = false
    private var cutMode = false
    /**
     * This is 0 until setDebounceFactor is called; with 0 the report is posted for the next pass
     * of the main loop.
     */
    private var debounceFactor = 0L

    private var onPlaybackStep: ((Long) -> Unit)? = null
    private var onStartDrag: (() -> Unit)? = null
    private var onStopDrag: ((Long) -> Unit)? = null
    private var onTimelineFinish: (() -> Unit)? = null

    /** Seconds from the timeline start to the current position. */
    val currentProgress: Int
        get() = binding.seekBar.progress

    /** The current position, in epoch seconds. */
    val currentTimeSec: Long
        get() = (timeline?.startTime ?: 0L) + currentProgress

    private val step = object : Runnable {
        override fun run() {
            if (!moving) return
            val bar = binding.seekBar
            // A bar already at max is not moved but still ends below, so starting at the end
            // reports the finish after one second.
            if (bar.progress < bar.max) {
                bar.progress = bar.progress + 1
                onPlaybackStep?.invoke(currentTimeSec)
            }
            if (bar.progress >= bar.max) {
                stopMoving()
                onTimelineFinish?.invoke()
            } else {
                stepHandler.postDelayed(this, STEP_MILLIS)
            }
        }
    }

    private val stopDrag = Runnable { onStopDrag?.invoke(currentTimeSec) }

    init {
        binding.seekBarBack.isEnabled = false
        binding.slidingView.visibility = View.GONE
        binding.selectedDurationTextView.visibility = View.GONE
        binding.barTimeView.visibility = View.INVISIBLE
        binding.slidingView.onWindowChanged = { left, right -> showSelectedDuration(right - left) }
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // This also runs for changes made from code, so steps, jumps and setData update the
            // back bar and labels too.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.seekBarBack.progress = progress
                binding.currentTimeView.text = format(currentTimeSec)
                binding.barTimeView.text = binding.currentTimeView.text
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                stopMoving()
                // Any drop still waiting for its report is cancelled, so of several quick drags
                // only the last drop is reported.
                stepHandler.removeCallbacks(stopDrag)
                binding.barTimeView.visibility = View.VISIBLE
                onStartDrag?.invoke()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                binding.barTimeView.visibility = View.INVISIBLE
                // Reported once the bar has rested for the debounce time.
                stepHandler.postDelayed(stopDrag, debounceFactor)
            }
        })
    }

    /** Shows the timeline from its start; a timeline whose end is before its start has no length. */
    fun setData(timeline: VideoTimelineDomain) {
        stopMoving()
        this.timeline = timeline
        timeFormat.timeZone = timeline.timeZone ?: TimeZone.getDefault()
        // SeekBar max is an Int, so the length is clamped; an end 600 seconds before the start
        // gives 0.
        val length = (timeline.endTime - timeline.startTime).coerceIn(0L, Int.MAX_VALUE.toLong()).toInt()
        binding.seekBar.max = length
        binding.seekBarBack.max = length
        binding.seekBar.progress = 0
        binding.segmentsView.setSegments(timeline.startTime, timeline.endTime, timeline.timelineSegments)
        binding.startTime.text = format(timeline.startTime)
        binding.endTime.text = format(timeline.endTime)
        // This is set here too, because setting progress to 0 does not call the listener when the
        // bar is already at 0.
        binding.currentTimeView.text = format(timeline.startTime)
    }

    /** Moves to the given progress (seconds from the start, kept on the bar) and gives its time. */
    fun jumpToAndGetTime(progress: Int): Long {
        // Values out of range land on the nearer end; with max 3600, 5000 gives 3600 and -5 gives
        // 0.
        binding.seekBar.progress = progress.coerceIn(0, binding.seekBar.max)
        return currentTimeSec
    }

    fun startMoving() {
        // The moving check keeps a second step from being posted, which would make the bar advance
        // twice a second.
        if (moving || timeline == null || cutMode) return
        moving = true
        stepHandler.postDelayed(step, STEP_MILLIS)
    }

    fun stopMoving() {
        moving = false
        stepHandler.removeCallbacks(step)
    }

    /** Milliseconds the bar must rest after a drag before the drop is reported. */
    fun setDebounceFactor(millis: Int) {
        debounceFactor = millis.toLong().coerceAtLeast(0L)
    }

    /** The landscape layout leaves out the start and end labels. */
    fun setLandscape(landscape: Boolean) {
        val labels = if (landscape) View.GONE else View.VISIBLE
        binding.startTime.visibility = labels
        binding.endTime.visibility = labels
    }

    /** Stops the steps and shows the window, from the current position, over the bar. */
    fun enableCutMode() {
        stopMoving()
        cutMode = true
        binding.seekBar.isEnabled = false
        // The window starts at the current position and is pulled back when 60 seconds do not fit.
        // At progress 3590 of 3600 it covers 3540..3600. setWindow calls onWindowChanged, which
        // fills the duration label.
        binding.slidingView.setWindow(binding.seekBar.max, currentProgress, DEFAULT_CUT_LENGTH)
        binding.slidingView.visibility = View.VISIBLE
        binding.selectedDurationTextView.visibility = View.VISIBLE
    }

    /**
     * This does not restart the steps; startMoving must be called again.
     */
    fun disableCutMode() {
        cutMode = false
        binding.seekBar.isEnabled = true
        binding.slidingView.visibility = View.GONE
        binding.selectedDurationTextView.visibility = View.GONE
    }

    /**
     * Gives the interval the cut window selects: its start and end (epoch seconds) and its length in
     * seconds. Nothing is given outside cut mode or on an empty timeline.
     */
    fun saveInterval(onInterval: (start: Double, end: Double, duration: Int) -> Unit) {
        val start = timeline?.startTime ?: return
        if (!cutMode) return
        val window = binding.slidingView
        // An empty window, as on a timeline of length 0, gives nothing. With start 1000 and window
        // 240..300, the call gets 1240.0, 1300.0 and 60.
        if (window.windowEnd <= window.windowStart) return
        onInterval((start + window.windowStart).toDouble(), (start + window.windowEnd).toDouble(), window.windowEnd - window.windowStart)
    }

    fun setOnPlaybackStepListener(listener: (Long) -> Unit) {
        onPlaybackStep = listener
    }

    fun setOnStartDragListener(listener: () -> Unit) {
        onStartDrag = listener
    }

    fun setOnStopDragListener(listener: (Long) -> Unit) {
        onStopDrag = listener
    }

    fun setOnTimelineFinishListener(listener: () -> Unit) {
        onTimelineFinish = listener
    }

    override fun onDetachedFromWindow() {
        stopMoving()
        // Pending steps and drop reports are removed, so none of them runs after detaching.
        stepHandler.removeCallbacks(stopDrag)
        super.onDetachedFromWindow()
    }

    private fun showSelectedDuration(seconds: Int) {
        // Minutes are not split into hours, so 6000 seconds shows as 100:00.
        binding.selectedDurationTextView.text =
            String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
    }

    /**
     * Epoch seconds become milliseconds for Date, shown in the zone that setData put on
     * timeFormat.
     */
    private fun format(epochSec: Long): String = timeFormat.format(Date(epochSec * 1000))

    companion object {
        private const val STEP_MILLIS = 1000L
        /** Length of the window when cut mode starts, in seconds. */
        private const val DEFAULT_CUT_LENGTH = 60
    }
}
