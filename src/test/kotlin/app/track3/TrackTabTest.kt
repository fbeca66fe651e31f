package app.track3

import android.view.ViewGroup
import app.datemenu.RootController
import app.trackevents.UnitUiModel
import app.trackplayer.TrackPlayerController
import androidx.lifecycle.ViewModelProvider
import com.bluelinelabs.conductor.Conductor
import com.google.android.gms.maps.model.UrlTileProvider
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.Router
import com.jalberix.bravaro.App
import be.EventType
import com.jalberix.bravaro.presentation.MainActivity
import com.jalberix.bravaro.presentation.root.NavigationMenuPanel
import config.ClientInfo
import kotlinx.coroutines.launch
import online.iotplatform.iotsolution.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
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

    /** Logs in and shows Truck 01's track of today in the player, which this gives with its router. */
    private fun openPlayer(): Pair<TrackPlayerController, Router> {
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
        return router.backstack.first { it.controller is TrackPlayerController }.controller as TrackPlayerController to router
    }

    @Test
    fun trackOfTodayOpensInThePlayer() {
        val (player, _) = openPlayer()
        // the player holds the built track: the unit, and its first point once the points load
        assertTrue(Screen.waitUntil(20_000) { player.viewModel.state.value.trackPlaybackPoint != null })
        assertEquals("Truck 01", player.viewModel.state.value.unit?.name)
        assertTrue(player.viewModel.state.value.timelineElements.isNotEmpty())

        // the player's map reads the player's state
        val map = player.childRouters.flatMap { it.backstack }.first { it.controller is app.map.BaseMapController }.controller as app.map.BaseMapController
        assertEquals(player.viewModel.state.value.trackPlaybackPoint, map.getPlayerState().trackPlaybackPoint)
        // the server draws the track into the session's layer, which the map (the Google stand-in) loads as a tile overlay
        fun googleMap() = generateSequence(listOf(map.view!!)) { vs -> vs.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
            .flatten().filterIsInstance<com.google.android.gms.maps.MapView>().firstOrNull()?.map
        assertTrue(Screen.waitUntil(20_000) { googleMap()?.tileOverlays.orEmpty().any { (it.tileProvider as? UrlTileProvider)?.getTileUrl(0, 0, 17).toString().contains("/avl_render/") } })
        // the unit comes from the server for the map's marker
        var unitName: String? = null
        player.viewModel.getUnitInfo(301) { unitName = it.name }
        assertTrue(Screen.waitUntil(20_000) { unitName == "Truck 01" })
        // a place on the map (the track's start) moves the timeline to a time of the track there
        val first = player.viewModel.state.value.trackPlaybackPoint!!
        var moved: app.trackplayer.TimeToMove? = null
        val moves = kotlinx.coroutines.MainScope().launch { player.viewModel.state.collect { s -> s.timeToMove?.let { moved = it } } }
        player.viewModel.checkPoint(first.position!!.latitude, first.position!!.longitude, 15, 50)
        assertTrue(Screen.waitUntil(20_000) { moved != null })
        moves.cancel()
        assertTrue(moved!!.timeInMs in player.viewModel.state.value.fromInMs..player.viewModel.state.value.toInMs)
    }

    @Test
    fun aSessionRestoredAfterThePlayerWasLeftKeepsTheRootScreen() {
        val (player, router) = openPlayer()
        // the user goes back (past the tutorial the first time) until the player is closed
        assertTrue(Screen.waitUntil { player.isDestroyed.also { if (!it) activity.onBackPressed() } })
        val root = router.getControllerWithTag("RootController")

        App.from(activity).mainComponent.getCoreDependencies().getEventObservable().emit(EventType.SESSION_RESTORED)
        Screen.idle(200)
        assertSame(root, router.getControllerWithTag("RootController"))
    }
}
