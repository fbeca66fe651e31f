/*
 * Tests TrackSetupViewModel wired to real track and report repositories over the StubServer, and
 * also the static period calculation. UnitRepository is a dynamic Proxy: getUnit fetches the unit
 * through the remote units source, resetUnitCounters does nothing, and any other call throws.
 * ShowTrack builds the track asynchronously, so awaitStatus pumps the main looper until a build
 * status appears. The remaining tests drive marker selection, the date picker bounds and
 * intervalOf.
 */
package app.track3

import android.content.Context
import android.os.Looper
import androidx.room.Room
import app.batch.BravaroBatchClient
import app.events.api.EventSubscriptionApiImpl
import app.geocode.AddressResolver
import app.geocode.GisApiClient
import app.interactor.AnalyticsPostEvent
import app.item.ObjectType
import app.preferences.UserPreferencesStore
import app.remote.http.HttpClient
import app.report.ReportRepository
import app.service.UnitRepository
import app.session.SessionRepository
import app.session2.BravaroRemoteClient
import app.session2.toSessionData
import app.storage.Database
import app.track.TrackRepository2
import app.track2.TrackRepositoryImpl
import app.trackevents.LoadStatus
import app.trackevents.TrackEventMarker
import app.trackevents.UnitUiModel
import app.trackperiod.TrackPeriod
import app.tracks.GetReportCountUseCase
import app.tracks.GetTracksInfoUseCase
import app.unit.repository.toAppUnit
import bravaro.remote.api.RemoteApiImpl
import com.jalberix.bravaro.data.model.item.UnitData
import com.jalberix.bravaro.domain.entities.ServerTime
import config.ClientInfo
import network.UrlHelper
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PreferenceStore
import remoteapi.BravaroApiClient
import stubserver.StubServer
import tracks.TracksRepository
import java.lang.reflect.Proxy
import java.util.SimpleTimeZone

/** The track setup screen's view model builds a unit's track on the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class TrackSetupViewModelTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var db: Database
    private lateinit var viewModel: TrackSetupViewModel

    @Before
    fun setUp() {
        server = StubServer.start(0, null)
        ClientInfo.updateServerUrl(server.baseUrl())
        val http = HttpClient(OkHttpClient(), OkHttpClient())
        val session = BravaroRemoteClient(http)
            .useAuthHash(server.baseUrl(), "{\"authHash\":\"0123456789abcdef0123456789abcdef\"}").value!!
        db = Room.inMemoryDatabaseBuilder(context, Database::class.java).allowMainThreadQueries().build()
        val store = PreferenceStore(context)
        val sessionLocal = SessionRepository(store, db.itemDao(), db.notificationDao(), db.monitoringDao(), db.trackDao())
        sessionLocal.saveSession(session.toSessionData(), emptyList())
        val preferences = UserPreferencesStore(context, store, sessionLocal)
        // The app's unit store (ItemDataRepository) is not in the build: units come from the
        // stand-in through the units data source and its mapper.
        val unitsRemote = app.unit.remote.UnitRepository(RemoteApiImpl(http), EventSubscriptionApiImpl(http), BravaroBatchClient(http), UrlHelper())
        // Dispatch goes by method name only. For getUnit, args[0] is taken as the unit id, and any
        // method not listed throws UnsupportedOperationException, so an unexpected call fails the
        // test.
        val units = Proxy.newProxyInstance(UnitRepository::class.java.classLoader, arrayOf(UnitRepository::class.java)) { _, method, args ->
            when (method.name) {
                "getUnit" -> {
                    @Suppress("UNCHECKED_CAST")
                    val data = unitsRemote.fetchUnitsData(listOf(args[0] as Long), null, null, null, session.sessionId, false)[ObjectType.AVL_UNIT] as List<UnitData>
                    // single() fails unless the server returns exactly one unit for that id.
                    data.single().toAppUnit(session.sessionId)
                }
                "resetUnitCounters" -> Unit
                else -> throw UnsupportedOperationException(method.name)
            }
        } as UnitRepository
        // Remote track batches and addresses come from the StubServer, and pages of points go to
        // the in-memory track DAO.
        val tracks = TrackRepository2(
            TracksRepository(BravaroBatchClient(http), EventSubscriptionApiImpl(http), BravaroApiClient(http), UrlHelper()),
            TrackRepositoryImpl(db.trackDao()),
            AddressResolver(GisApiClient(http), UrlHelper()),
            sessionLocal
        )
        viewModel = TrackSetupViewModel(
            GetReportCountUseCase(tracks, units, ReportRepository(http, preferences)),
            GetTracksInfoUseCase(tracks),
            units,
            preferences,
            AnalyticsPostEvent(analytics.LogAnalyticsTracker()),
        )
    }

    @After
    fun tearDown() {
        server.stop()
        db.close()
    }

    /**
     * Waits up to 20 s for trackBuildingStatus to become non-null. Each round runs the main
     * looper's queued work, then sleeps 20 ms so background calls can finish. On timeout it
     * returns whatever status is there, which may be null.
     */
    private fun awaitStatus(): LoadStatus? {
        val end = System.currentTimeMillis() + 20_000
        while (viewModel.getState().value.trackBuildingStatus == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return viewModel.getState().value.trackBuildingStatus
    }

    @Test
    fun yesterdaysTrackOfAUnitBuildsAndGivesThePlayerItsParameters() {
        viewModel.handleUiEvent(TrackEvent.Init)
        viewModel.handleUiEvent(TrackEvent.SetUnit(UnitUiModel(301, "Truck 01", null)))
        viewModel.handleUiEvent(TrackEvent.ChangeInterval(TrackPeriod.YESTERDAY))
        viewModel.handleUiEvent(TrackEvent.UnselectTrackEventMarker(TrackEventMarker.REGISTERED_EVENTS))
        viewModel.handleUiEvent(TrackEvent.ShowTrack)
        // trackBuilding is set synchronously by ShowTrack, before any result arrives.
        assertTrue(viewModel.getState().value.trackBuilding)

        // YESTERDAY covers a day in which unit 301 has movement, so the build ends with DONE and
        // more than one message.
        assertEquals(LoadStatus.DONE, awaitStatus())
        val state = viewModel.getState().value
        assertTrue(!state.trackBuilding)
        val parameters = state.trackPlayerParameters!!
        assertEquals(301L, parameters.unitId)
        assertEquals("Truck 01", parameters.unit.name)
        assertTrue(parameters.trackInfo.messagesCount!! > 1)
        // The player receives the same start of range that the setup state shows.
        assertEquals(state.fromInMs, parameters.fromInMs)
        assertTrue(TrackEventMarker.REGISTERED_EVENTS !in parameters.trackEventMarkers)
        // With REGISTERED_EVENTS switched off before ShowTrack, the player gets the four markers
        // still selected.
        assertEquals(4, parameters.trackEventMarkers.size)
        assertTrue(state.trackCardConfiguration != null)

        // The screen has handled the result.
        viewModel.handleUiEvent(TrackEvent.Refresh)
        // Refresh clears the status, so each result is handled only once.
        assertNull(viewModel.getState().value.trackBuildingStatus)
    }

    @Test
    fun theMarkersSwitchIsOnForAllOffForNoneAndUndecidedForSome() {
        viewModel.handleUiEvent(TrackEvent.Init)
        // The switch value is true when all markers are selected, null when only some are, and
        // false when none are.
        assertEquals(true, viewModel.getState().value.areAllTrackEventMarkersSelected)
        viewModel.handleUiEvent(TrackEvent.UnselectTrackEventMarker(TrackEventMarker.PARKING))
        assertNull(viewModel.getState().value.areAllTrackEventMarkersSelected)
        viewModel.handleUiEvent(TrackEvent.Collapse)
        // Collapse deselects every marker, so the switch reads false and the selection is empty.
        // Selecting one marker then makes it null again.
        assertEquals(false, viewModel.getState().value.areAllTrackEventMarkersSelected)
        assertTrue(viewModel.getState().value.selectedTrackEventMarkers.isEmpty())
        viewModel.handleUiEvent(TrackEvent.SelectTrackEventMarker(TrackEventMarker.SPEEDING))
        assertNull(viewModel.getState().value.areAllTrackEventMarkersSelected)
        viewModel.handleUiEvent(TrackEvent.Expand)
        // Expand selects every marker again, so the switch reads true.
        assertEquals(true, viewModel.getState().value.areAllTrackEventMarkersSelected)
    }

    @Test
    fun thePickerForABoundCannotPassTheOtherBound() {
        viewModel.handleUiEvent(TrackEvent.Init)
        val state = viewModel.getState().value
        viewModel.handleUiEvent(TrackEvent.SelectFrom)
        val from = viewModel.getState().value.intervalSelectionProperties!!
        assertTrue(from.isFrom)
        assertEquals(state.fromInMs, from.dateAndTime.timeInMillis)
        // The from-picker starts at the current start and is capped at the current end, with no
        // lower bound.
        assertEquals(state.toInMs, from.maxTimeInMs)
        assertNull(from.minTimeInMs)
        // Once the picker is open the request is spent.
        viewModel.handleUiEvent(TrackEvent.Play)
        // Any following event clears the request once the picker has opened.
        assertNull(viewModel.getState().value.intervalSelectionProperties)
        viewModel.handleUiEvent(TrackEvent.SelectTo)
        // The to-picker's lower bound is the current start, so the end cannot go before it.
        assertEquals(state.fromInMs, viewModel.getState().value.intervalSelectionProperties!!.minTimeInMs)
    }

    @Test
    fun periodsAreWholeDaysInTheServersTimeZone() {
        // 2024-03-10 10:00 UTC, server zone UTC+2.
        val serverTime = ServerTime(1_710_064_800, SimpleTimeZone(2 * 3_600_000, "UTC+2"))
        // The server time is 1_710_064_800 s, which is 1_710_064_800_000 ms. That lies 43_200_000
        // ms, or 12 hours, past this day start in UTC+2.
        val dayStart = 1_710_021_600_000L // 2024-03-10 00:00 at UTC+2
        // TODAY runs from the day start to the last millisecond before the next day start, both
        // bounds inclusive.
        assertEquals(dayStart to dayStart + 86_400_000 - 1, TrackSetupViewModel.intervalOf(TrackPeriod.TODAY, serverTime))
        // YESTERDAY is the whole day before, ending 1 ms before today's start.
        assertEquals(dayStart - 86_400_000 to dayStart - 1, TrackSetupViewModel.intervalOf(TrackPeriod.YESTERDAY, serverTime))
        // WEEK starts 6 days before today's start, so with today included it covers 7 whole days.
        assertEquals(dayStart - 6 * 86_400_000L, TrackSetupViewModel.intervalOf(TrackPeriod.WEEK, serverTime).first)
        // MONTH starts 2_505_600_000 ms, or 29 days, before today's start: one calendar month back
        // rather than a fixed number of days.
        assertEquals(1_707_516_000_000L, TrackSetupViewModel.intervalOf(TrackPeriod.MONTH, serverTime).first) // 2024-02-10 00:00 at UTC+2
    }
}
