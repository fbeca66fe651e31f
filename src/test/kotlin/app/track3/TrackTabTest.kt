package app.track3

import android.view.ViewGroup
import app.datemenu.RootController
import app.trackevents.UnitUiModel
import app.trackplayer.TrackPlayerController
import androidx.lifecycle.ViewModelProvider
import com.bluelinelabs.conductor.Conductor
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import start.Screen
import stubserver.StubServer

/** The tracks tab (tab 9): a track of a unit for today is built on the server and opens in the player. */
@RunWith(RobolectricTestRunner::class)
class TrackTabTest {

    private val server = StubServer.start(0, null).also { ClientInfo.updateServerUrl(it.baseUrl()) }
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = server.stop()

    private fun topScreen(): Controller? = Screen.topScreen(activity)

    @Test
    fun trackOfTodayOpensInThePlayer() {
        activity = Screen.logIn()

        activity.findViewById<NavigationMenuPanel>(R.id.navigationViews).selectItem(9)
        val show = activity.getString(R.string.show_track).uppercase()
        assertTrue(Screen.texts(activity).toString(), Screen.waitUntil { Screen.node(activity, show) != null })
        // the unit the unit picker gives back
        ViewModelProvider(activity)[TrackSetupViewModel::class.java]
            .handleUiEvent(TrackEvent.SetUnit(UnitUiModel(301, "Truck 01", null)))
        assertTrue(Screen.waitUntil { Screen.node(activity, "Truck 01") != null })
        // the screen's "Show track" (its button's action)
        ViewModelProvider(activity)[TrackSetupViewModel::class.java].handleUiEvent(TrackEvent.ShowTrack)

        // the player opens (with its tutorial on top the first time)
        val router = Conductor.attachRouter(activity, activity.findViewById<ViewGroup>(R.id.container), null)
        assertTrue(router.backstack.map { it.controller }.toString(), Screen.waitUntil(20_000) { router.backstack.any { it.controller is TrackPlayerController } })
        val player = router.backstack.first { it.controller is TrackPlayerController }.controller as TrackPlayerController
        // the player holds the built track: the unit, and its first point once the points load
        assertTrue(Screen.waitUntil(20_000) { player.viewModel.state.value.trackPlaybackPoint != null })
        assertEquals("Truck 01", player.viewModel.state.value.unit?.name)
        assertTrue(player.viewModel.state.value.timelineElements.isNotEmpty())
    }
}
