/*
 * Lets the user pick a camera and a period, asks the unit for that camera's recorded timeline, and
 * hands a timeline that arrives to the archive player. The state lives in fields: channel, camera
 * name, server time zone, server time, and the from and to calendars. The pickers' callbacks
 * change these fields and showPeriod draws them. The period stays null until showServerTime
 * arrives; until then the date and time views stay empty and request does nothing. request turns
 * the progress on, starts fast event listening and asks the presenter, which answers through
 * showTimeline or hideTimeline; both of these turn the progress off.
 */
package app.playback

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import appupdate.BaseFragment
import com.jalberix.bravaro.databinding.ControllerPlaybackBinding
import com.jalberix.bravaro.domain.entities.ServerTime
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import model.UnitModel
import online.iotplatform.iotsolution.R
import util.result.executeSilently
import utils.ViewUtils
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

/** The Playback tab's screen under the name the navigator's pickers give their results to. */
typealias VideoTimelineFragment = PlaybackController

/**
 * The Playback tab of a unit's video hub (app/pelveto/PelveToFragment), the view of
 * VideoTimelinePresenter: a camera and a period (a day, a start and an end time, in the server's time
 * zone) are picked, the request asks the unit for that camera's recorded timeline, and a timeline that
 * comes opens the camera's archive player (VideoPlaybackFragment) on it. The period starts as the last
 * hour up to the server's time.
 */
class PlaybackController(args: Bundle) : BaseFragment<VideoTimelineView, VideoTimelineNavigator>(args), VideoTimelineView,
    DateTimeFragment.DateTimeListener, DateTimePickerDialog.TimeChangeListener, StreamSelectFragment.StreamSelectListener {

    /**
     * Puts the unit into the arguments so the fragment can be rebuilt from its Bundle. The unit
     * property reads it back on every access.
     */
    constructor(unit: UnitModel?) : this(Bundle().apply { putParcelable("unit", unit) })

    private val unit: UnitModel? get() = args.getParcelable("unit")
    private var binding: ControllerPlaybackBinding? = null

    /**
     * The id of the first available camera, or 0 when the unit, its video settings or an available
     * camera is missing.
     */
    private var channel: Int = unit?.videoSettings?.cameras?.firstOrNull { it.isAvailable }?.id ?: 0
    /**
     * Empty until onCreateView fills it. A name chosen in the stream picker is kept, so a rebuilt
     * view does not overwrite it.
     */
    private var cameraName: String = ""
    /**
     * The device zone only until showServerTime arrives. From then on, every new calendar and
     * every format uses the server's zone.
     */
    private var timeZone: TimeZone = TimeZone.getDefault()
    /**
     * Null until showServerTime. It goes to the date picker and to the end-time picker.
     */
    private var serverTimeMs: Long? = null
    /**
     * Both ends stay null until the first showServerTime. They are cloned before they go to a
     * picker, so the picker works on a copy.
     */
    private var from: Calendar? = null
    private var to: Calendar? = null

    override fun createPresenter(): VideoTimelineNavigator = viewState.getVideoTimelinePresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val binding = ControllerPlaybackBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.calendarTextView.setText(R.string.date)
        binding.fromTextView.setText(R.string.from)
        binding.toTextView.setText(R.string.to)
        binding.cameraView.setText(R.string.cam)
        val camera = unit?.videoSettings?.cameras?.firstOrNull { it.id == channel }
        // With no matching camera, the name falls back to the localized cam label plus the channel
        // number, for example the label followed by " 0".
        if (cameraName.isEmpty()) cameraName = camera?.getDisplayName(binding.root.context) ?: "${resources!!.getString(R.string.cam)} $channel"
        binding.cameraView.setOnClickListener { unit?.let { presenter.showChannelPicker(it.videoSettings, channel, this) } }
        // Taps before a period exists do nothing, because from is still null.
        binding.dateTextView.setOnClickListener { from?.let { presenter.showTimePicker(it.clone() as Calendar, serverTimeMs, this) } }
        binding.fromTimeTextView.setOnClickListener {
            // The start picker gets no lower value and the current end time. The end picker below
            // gets the start time and the server time, which keeps each end on its own side of the
            // other.
            from?.let { presenter.showDateTimePicker(it.clone() as Calendar, true, null, to?.timeInMillis, this) }
        }
        binding.toTimeTextView.setOnClickListener {
            to?.let { presenter.showDateTimePicker(it.clone() as Calendar, false, from?.timeInMillis, serverTimeMs, this) }
        }
        binding.requestButton.setOnClickListener { request() }
        // The progress and no-data views start hidden. showPeriod then fills the views from
        // whatever state the fragment still holds.
        ViewUtils.hide(binding.noData, binding.progressFrame, binding.progress)
        showPeriod()
        return binding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // The presenter reads the unit's timeline from the current unit: the hub's unit becomes it.
        unit?.let { viewState.getUnitSelection().withParams(it.id, true).execute { } }
        // Loading is shown only while the server time is unknown. showServerTime later fills the
        // period.
        if (serverTimeMs == null) presenter.showLoading()
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // Cleared so that callbacks arriving after the view is gone skip their UI work through
        // binding?.
        binding = null
    }

    /** Asks the unit for the camera's timeline of the period; the channel goes with the request. */
    private fun request() {
        // Returns quietly until both the unit and a period exist, which means before
        // showServerTime nothing is requested.
        val unit = unit ?: return
        val from = from ?: return
        val to = to ?: return
        // The progress is turned on and the no-data label hidden before the presenter is asked, so
        // an answer that comes back at once is not overwritten by these calls.
        setPlaying(true)
        setTimelineVisible(true)
        // The unit's timeline comes with the next event poll: the events are listened to at the short interval.
        viewState.getEventListening().configure(true, unitId = unit.id).executeSilently()
        // Both ends go as epoch milliseconds from the calendars. The channel selects the camera.
        presenter.showVideoPlayback(unit, from.timeInMillis, to.timeInMillis, channel)
    }

    /**
     * Every calendar is built in the current timeZone, so day fields and the date picked later are
     * read in the server's calendar.
     */
    private fun calendar(timeMs: Long): Calendar = Calendar.getInstance(timeZone).apply { timeInMillis = timeMs }

    private fun showPeriod() {
        val binding = binding ?: return
        // The camera subtitle is set even before a period exists.
        binding.cameraView.setSubtitle(cameraName)
        val from = from ?: return
        val to = to ?: return
        val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM).apply { timeZone = this@PlaybackController.timeZone }
        // Hours in 24-hour form and minutes, in timeZone. A time of 14:05 on the server shows as
        // "14:05" on any device.
        val timeFormat = SimpleDateFormat("HH:mm").apply { timeZone = this@PlaybackController.timeZone }
        binding.dateTextView.text = dateFormat.format(from.time)
        binding.fromTimeTextView.text = timeFormat.format(from.time)
        binding.toTimeTextView.text = timeFormat.format(to.time)
    }

    override fun showServerTime(serverTime: ServerTime) {
        timeZone = serverTime.timeZone
        serverTimeMs = serverTime.timeInMs
        // Only the first server time sets a default period: the last hour. A server time of 10:30
        // gives 09:30 to 10:30. Later calls keep the user's period and update only the zone and
        // the server time.
        if (from == null || to == null) {
            to = calendar(serverTime.timeInMs)
            from = calendar(serverTime.timeInMs - HOUR_MS)
        }
        showPeriod()
    }

    /** A timeline came for the period: the camera's archive player opens on it. */
    override fun showTimeline(items: VideoTimelineDomain) {
        setPlaying(false)
        // With no unit the player does not open. The progress was already turned off on the line
        // above.
        presenter.showVideoTimeline(items, unit?.id ?: return, channel, cameraName)
    }

    /** No timeline came for the period (or the request failed): the tab says there is no data. */
    override fun hideTimeline() {
        setPlaying(false)
        setTimelineVisible(false)
    }

    override fun setTimelineVisible(visible: Boolean) {
        // A visible timeline means the no-data label is hidden, and the other way round.
        binding?.let { ViewUtils.setVisible(!visible, it.noData) }
    }

    /** While a request runs, the progress shows and the request button waits. */
    override fun setPlaying(playing: Boolean) {
        binding?.let {
            ViewUtils.setVisible(playing, it.progressFrame, it.progress)
            it.requestButton.isEnabled = !playing
        }
    }

    /** The day picked: both ends of the period move to that day at the same times. */
    override fun onTimeSelected(time: Long) {
        // Only year, month and day are copied, read in the server zone. Hours and minutes stay, so
        // 09:30 to 10:30 on the 4th, after picking the 2nd, becomes 09:30 to 10:30 on the 2nd.
        val day = calendar(time)
        listOfNotNull(from, to).forEach {
            it.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
        }
        showPeriod()
    }

    override fun onDateTimeSelected(isFromDate: Boolean, timeMillis: Long) {
        // The chosen end is replaced by a new calendar in the server zone. The other end is not
        // looked at here.
        if (isFromDate) from = calendar(timeMillis) else to = calendar(timeMillis)
        showPeriod()
    }

    override fun onStreamSelected(id: Int, name: String) {
        // Only stored. The new channel takes effect with the next request.
        channel = id
        cameraName = name
        showPeriod()
    }

    /** The hub left the Playback page: a pending request is dropped and the tab is ready for another. */
    fun closePlayback() {
        // Skipped while the view does not exist.
        if (binding != null) presenter.close()
    }

    private companion object {
        /**
         * One hour in milliseconds: 3,600,000.
         */
        const val HOUR_MS = 60 * 60 * 1000L
    }
}
