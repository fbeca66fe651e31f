package app.pelveto

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.VideoView
import com.jalberix.bravaro.presentation.video.pelveto.playback.save.PlaybackTagChooseController
import java.net.URL
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import app.playback.PlaybackController
import app.playback.VideoPlaybackFragment
import com.jalberix.bravaro.domain.entities.TimelineSegmentDomain
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import org.robolectric.Shadows.shadowOf
import app.streaming.LiveStreamController
import app.streaming.UnitStreamFragment
import app.videofiles.VideoFilesFragment
import app.videosettings.CameraSetting
import com.google.android.material.tabs.TabLayout
import app.videosettings.VideoSettingsPresentation
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingView
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingViewFullScreen
import com.jalberix.bravaro.presentation.video.pelveto.playback.TimelineView
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import start.Screen
import stubserver.StubServer

/** The Live and Playback tabs of a unit's video hub, after a login to the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class VideoHubTabsTest {

    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    // the unit's cameras as the server's video settings give them: the cabin camera is switched off
    private fun unit(commands: List<String>) = start.unitModel().copy(
        videoCommands = commands, position = model.UnitLocation(56.92, 24.03, 0.0, 0, 0, 10, 0, null),
        videoSettings = VideoSettingsPresentation(mutableListOf(CameraSetting(1, "Road", 1, true), CameraSetting(2, "Cabin", 0, false))),
    )

    private fun topScreen(): Controller? = Screen.topScreen(activity)

    /** Opens the unit's hub and returns its only tab's screen. */
    private inline fun <reified T : Controller> openTab(command: List<String>): T {
        activity.getAppComponent().getAppNavigator().openUnitSetup(301, "Truck 01", false, unit(command))
        assertTrue(Screen.waitUntil { (topScreen() as? PelveToFragment)?.view != null })
        val hub = topScreen() as PelveToFragment
        assertTrue(Screen.waitUntil { Screen.children(hub).any { it.view != null } })
        return Screen.children(hub).filterIsInstance<T>().single()
    }

    @Before
    fun logIn() {
        activity = Screen.logIn()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun theLiveTabPlaysACamerasLiveStreamInItsRowAndFullScreen() {
        // one row per camera that is switched on
        val live = openTab<LiveStreamController>(listOf("_video_live"))
        val rows = live.view!!.findViewById<RecyclerView>(R.id.streamsRecycler)
        assertTrue(Screen.waitUntil { rows.childCount == 1 })
        val row = rows.getChildAt(0) as StreamingView
        assertEquals("Road", row.binding.camNameTextView.text.toString())
        // the tab's map shows the unit
        val map = Screen.children(live).filterIsInstance<app.map.BaseMapController>().single()
        assertTrue(Screen.waitUntil { map.getCameraPosition()?.let { it.latitude == 56.92 && it.longitude == 24.03 } == true })

        // its play button plays the live link the video server gives in the row
        row.binding.playButton.performClick()
        val link = "${server.baseUrl()}/v1/streams/301/s301_1_live/index.m3u8"
        assertTrue(Screen.waitUntil { row.streamLink != null })
        assertEquals(link, shadowOf(row.binding.videoView).videoURIString)

        // a tap on the video plays it full screen
        row.binding.videoView.performClick()
        assertTrue(Screen.waitUntil { (topScreen() as? UnitStreamFragment)?.view != null })
        val stream = topScreen()!!.view!!.findViewById<StreamingViewFullScreen>(R.id.fullScreenStreamView)
        assertTrue(Screen.waitUntil { stream.streamLink != null })
        assertEquals(link, stream.streamLink)
    }

    /** Opens the hub's Playback tab and waits until its period is set from the server's time. */
    private fun openPlayback(commands: List<String> = listOf("_video_playback", "_video_timeline")): PlaybackController {
        val playback = openTab<PlaybackController>(commands)
        assertTrue(Screen.waitUntil { playback.view!!.findViewById<TextView>(R.id.toTimeTextView).text.matches(Regex("\\d\\d:\\d\\d")) })
        return playback
    }

    @Test
    fun thePlaybackTabAsksTheUnitForTheLastHoursTimelineAndOpensTheArchivePlayerOnIt() {
        // the period starts as the last hour up to the server's time
        val view = openPlayback().view!!
        val from = view.findViewById<TextView>(R.id.fromTimeTextView).text.toString()
        val to = view.findViewById<TextView>(R.id.toTimeTextView).text.toString()
        fun minutes(t: String) = t.substring(0, 2).toInt() * 60 + t.substring(3).toInt()
        assertEquals(60, (minutes(to) - minutes(from) + 24 * 60) % (24 * 60))

        // the unit gets the timeline command for the road camera; its timeline comes with the next event poll
        view.findViewById<View>(R.id.requestButton).performClick()
        assertTrue(Screen.waitUntil(30_000) { (topScreen() as? VideoPlaybackFragment)?.view != null })
    }

    @Test
    fun aPeriodBeforeTheUnitsRecordingsAnswersNoData() {
        // the unit's recordings start yesterday morning: three days back lies outside its timeline
        val playback = openPlayback()
        val view = playback.view!!
        playback.onTimeSelected(System.currentTimeMillis() - 3 * 24 * 3600_000L)
        view.findViewById<View>(R.id.requestButton).performClick()
        assertTrue(Screen.waitUntil(30_000) { view.findViewById<View>(R.id.noData).visibility == View.VISIBLE })
        assertTrue(view.findViewById<View>(R.id.requestButton).isEnabled)
        assertFalse(view.findViewById<View>(R.id.progress).visibility == View.VISIBLE)
        assertFalse(topScreen() is VideoPlaybackFragment)
    }

    /** The player a timeline of the Playback tab opens (the cabin camera's, from [start]), its play button pressed. */
    private fun playArchive(start: Long): VideoView {
        val timeline = VideoTimelineDomain(start, start, start + 600, listOf(TimelineSegmentDomain(start + 60, start + 300)))
        activity.getAppComponent().getAppNavigator().openVideoTimeline(timeline, 301, 2, "Cabin")
        assertTrue(Screen.waitUntil { (topScreen() as? VideoPlaybackFragment)?.view != null })
        val player = topScreen()!!.view!!
        player.findViewById<View>(R.id.playIcon).performClick()
        val video = player.findViewById<VideoView>(R.id.videoView)
        assertTrue(Screen.waitUntil { shadowOf(video).videoURIString != null })
        return video
    }

    @Test
    fun theArchivePlayerPlaysTheCamerasRecordingFromTheTimelinesStart() {
        // its play button plays the video server's archive link
        val start = 1_700_000_000L
        assertEquals("${server.baseUrl()}/v1/streams/301/s301_2_${start + 60}/index.m3u8", shadowOf(playArchive(start)).videoURIString)
    }

    @Test
    fun theArchivePlayerComesBackPlayingOnItsTimelineAfterTheAppsProcessWasKilled() {
        playArchive(1_700_000_000L)
        val at = topScreen()!!.view!!.findViewById<TimelineView>(R.id.timelineView).currentTimeSec

        // the system kills the app in the background, then brings its screens back from their saved state
        val saved = Bundle()
        Screen.started.pause().saveInstanceState(saved).stop().destroy()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup(saved).get()
        assertTrue(Screen.waitUntil { (topScreen() as? VideoPlaybackFragment)?.view != null })
        // it plays the recording again from where its timeline was
        val video = topScreen()!!.view!!.findViewById<VideoView>(R.id.videoView)
        assertTrue(Screen.waitUntil { shadowOf(video).videoURIString != null })
        assertEquals("${server.baseUrl()}/v1/streams/301/s301_2_$at/index.m3u8", shadowOf(video).videoURIString)
    }

    @Test
    @Config(qualifiers = "h1000dp") // the hour may hold a recorded file too: both rows show
    fun aClipOfTheLastHourIsKeptAsAFileThatTheFilesTabLists() {
        // the road camera's last hour: the unit's timeline covers it, no recorded file lies there
        openPlayback(listOf("_video_playback", "_video_timeline", "_video_download")).view!!.findViewById<View>(R.id.requestButton).performClick()
        assertTrue(Screen.waitUntil(30_000) { (topScreen() as? VideoPlaybackFragment)?.view != null })
        // a clip cut there, saved to the files as "Alarm button"
        val player = topScreen()!!.view!!
        player.findViewById<View>(R.id.cutIcon).performClick()
        player.findViewById<View>(R.id.saveIcon).performClick()
        assertTrue(Screen.waitUntil { (topScreen() as? PlaybackTagChooseController<*>)?.view != null })
        val tags = topScreen()!!.view!!.findViewById<RadioGroup>(R.id.radio_group)
        tags.check((0 until tags.childCount).map { tags.getChildAt(it) as RadioButton }.single { it.text == "Alarm button" }.id)
        val alarmTags = { URL("${server.baseUrl()}/v1/files/301").readText().split("\"type\":\"alarm\"").size }
        val before = alarmTags()
        topScreen()!!.view!!.findViewById<View>(R.id.btn_ok).performClick()

        // once saved, the hub's Files tab lists today's clip under its tag (Today picked in its calendar loads the day again)
        assertTrue(Screen.waitUntil { alarmTags() > before && topScreen() is VideoPlaybackFragment })
        activity.onBackPressed()
        assertTrue(Screen.waitUntil { topScreen() is PelveToFragment })
        val hub = topScreen() as PelveToFragment
        hub.view!!.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        val files = Screen.children(hub).filterIsInstance<VideoFilesFragment>().single().view!!
        val days = files.findViewById<RecyclerView>(R.id.calendarVideoFiles)
        val today = activity.getString(R.string.today)
        assertTrue(Screen.waitUntil { (0 until days.childCount).any { days.getChildAt(it).findViewById<TextView>(R.id.itemButton).text == today } })
        (0 until days.childCount).map { days.getChildAt(it).findViewById<TextView>(R.id.itemButton) }.first { it.text == today }.performClick()
        val rows = files.findViewById<RecyclerView>(R.id.filesRecycler)
        assertTrue(Screen.texts(rows).toString(), Screen.waitUntil(30_000) { "Alarm button" in Screen.texts(rows) })
    }

    @Test
    fun aClipCutInTheArchivePlayerIsSavedToTheUnitsFilesUnderItsTag() {
        // yesterday 07:31 UTC the road camera recorded a two-minute file (the stand-in's data)
        val start = LocalDate.now(ZoneOffset.UTC).minusDays(1).toEpochSecond(LocalTime.of(7, 31), ZoneOffset.UTC)
        val timeline = VideoTimelineDomain(start, start, start + 120, listOf(TimelineSegmentDomain(start, start + 120)))
        activity.getAppComponent().getAppNavigator().openVideoTimeline(timeline, 301, 1, "Road")
        assertTrue(Screen.waitUntil { (topScreen() as? VideoPlaybackFragment)?.view != null })
        val player = topScreen()!!.view!!
        player.findViewById<View>(R.id.cutIcon).performClick()
        player.findViewById<View>(R.id.saveIcon).performClick()

        // the tag chooser over the player: "Alarm button", then "Save to files"
        assertTrue(Screen.waitUntil { (topScreen() as? PlaybackTagChooseController<*>)?.view != null })
        val chooser = topScreen()!!.view!!
        val tags = chooser.findViewById<RadioGroup>(R.id.radio_group)
        val alarm = (0 until tags.childCount).map { tags.getChildAt(it) as RadioButton }.single { it.text == "Alarm button" }
        tags.check(alarm.id)
        val alarmTags = { URL("${server.baseUrl()}/v1/files/301").readText().split("\"type\":\"${alarm.tag}\"").size - 1 }
        val before = alarmTags()
        chooser.findViewById<View>(R.id.btn_ok).performClick()
        assertTrue(Screen.waitUntil { alarmTags() == before + 1 })
    }
}
