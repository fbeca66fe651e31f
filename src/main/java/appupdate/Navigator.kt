package appupdate

import accountlist.AccountListMode
import android.view.ViewGroup
import b5.Controller
import b5.ControllerChangeHandler
import b5.Router
import b5.RouterTransaction
import c5.b_2
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import app.command2.CommandFragment
import dashboard.UnitsFragment
import geofencedetails.GeoFenceDetailsController
import geofence.ui.GeoFenceGroup
import app.geofence.edit.GeoFenceEditController
import geofenceedit.NameEditController
import app.geofence.edit.VisibilityDialog
import geofencegroups.GroupedGeoFencesFragment
import geofences.GeoFenceItem
import geofenceunits.GeoFenceUnitsFragment
import home.HomeController
import login.LoginController
import app.mapsettings.MapSettingsController
import model.GeoFence
import model.UnitModel
import model.VideoFileModel
import app.notification.NotificationDetailFragment
import notification.flow.NotificationFlowController
import app.notification2.NotificationController
import app.playback.DateTimeFragment
import app.playback.DateTimePickerDialog
import app.playback.StreamSelectFragment
import app.playback.VideoPlaybackFragment
import app.playback.VideoTimelineFragment
import app.reports.PdfViewerFragment
import reports.ReportSettingsModel
import root.RootController
import app.login.singlelogin.SingleLoginController
import login.splash.SplashController
import streaming.StreamingFragment
import app.streaming.UnitStreamFragment
import successlogin.SuccessLogin
import app.trackmap.MapCameraState
import ui.NotificationTemplate
import app.unitcard.configuration.CameFromSource
import app.unitcard.configuration.UnitCardConfigurationController
import unitedit.UnitEditController
import unitplayback.PlaybackView
import app.monitoring2.UnitController
import unitstate.UnitState
import pelveto.PelveToFragment
import utils.ViewUtils
import videofiles.VideoFilesController
import app.videofiles.VideoFilesFullScreenController
import app.videoFiles.VideoFilesFragment
import app.videosettings.VideoSettingsFragment
import app.videosettings.VideoSettingsPresentation
import visibility.VisibilityController
import java.util.Calendar

/**
 * Central entry point for screen changes; every method goes through the router bound in
 * bindRouters, so any call made before bindRouters throws because the lateinit fields are still
 * uninitialised.
 */
class Navigator {

    private lateinit var router: Router
    private lateinit var lceRouter: Router

    fun openNamedScreen(
        name: String,
        title: String?,
        shouldShowAlertTitle: Boolean,
        folderId: Long,
        groupId: Long,
        isEditorOpen: Boolean,
        isEditAllowed: Boolean = false
    ) {
        router.T(
            RouterTransaction
                .with(
                    NameEditController(
                            name,
                            title ?: "",
                            null,
                            shouldShowAlertTitle,
                            folderId,
                            groupId,
                            isEditorOpen,
                            isEditAllowed
                        )
                )
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openHome() {
        router
            .T(
                RouterTransaction
                    .with(HomeController())
                    .f(b_2(true))
                    .h(b_2(false))
            )
    }

    fun showUnitNotification(
        clusterId: Long,
        unitName: String,
        notificationName: String,
        text: String,
        timeFull: String?,
        iconUrl: String
    ) {
        router.T(
            RouterTransaction
                .with(
                    NotificationDetailFragment(
                            unitName,
                            notificationName,
                            text,
                            timeFull,
                            iconUrl
                        )
                )
                .f(b_2(true))
                .h(b_2(false))
        )
    }

    fun showLocatedNotification(
        id: Long,
        unitName: String,
        latitude: Double,
        longitude: Double,
        notificationName: String,
        text: String,
        timeFull: String?,
        iconUrl: String
    ) {
        router.T(
            RouterTransaction
                .with(NotificationController(id, unitName, latitude, longitude, notificationName, text, timeFull, iconUrl))
                .f(b_2(true))
                .h(b_2(false))
        )
    }

    fun openVideoTimeline(videoTimelineDomain: VideoTimelineDomain, unitId: Long, channelId: Int, cameraName: String) {
        router.T(
            RouterTransaction
                .with(VideoPlaybackFragment(videoTimelineDomain, unitId, channelId, cameraName))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openFileViewer(filePath: String) {
        router.T(
            RouterTransaction
                .with(PdfViewerFragment(filePath))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openRootWithItems(itemIds: List<Long>) {
        // The root is fetched by tag before popping so the reference stays valid; it relies on
        // openRoot having pushed it with the same tag, otherwise the cast below throws.
        val root = router.m("RootController")
        // Pops everything above the bottom entry; with a backstack of 1 or 0 the loop body never
        // runs.
        for (i in 1 until router.backstack.size) {
            router.N()
        }
        (root as RootController).refreshTabBadge(2, itemIds)
    }

    fun openReport(reportSettings: ReportSettingsModel) {
        val root = router.m("RootController")
        for (i in 1 until router.backstack.size) {
            router.N()
        }
        (root as RootController).refreshTabBadge(2, reportSettings)
    }

    fun openLiveStream(
        channelsMap: String?,
        unitId: Long,
        channelId: Int,
        cameraName: String,
        isGps: Boolean,
        stoppedListenerStreaming: UnitStreamFragment.PlaybackListener
    ) {
        router.T(
            RouterTransaction
                .with(UnitStreamFragment(channelsMap, unitId, channelId, cameraName, isGps, stoppedListenerStreaming))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openUnitDetails(unit: UnitModel) {
        val root = router.m("RootController")
        for (i in 1 until router.backstack.size) {
            router.N()
        }
        (root as RootController).refreshTabBadge(9, unit)
    }

    fun openUnitEdit(unit: UnitModel) {
        router.T(
            RouterTransaction
                .with(UnitEditController(unit))
                .tag("UnitEditController")
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openUnitSettings(unitId: Long, unitName: String, reloadPending: Boolean = true, currentUnit: UnitModel?) {
        // Stored for the transition listener: passing false makes the next return to
        // RootController from UnitController mark the root as not in background.
        this.reloadPending = reloadPending
        // Views of the current stack are cleared before pushing, unlike most pushes here.
        ViewUtils.clearViews(router.h())
        router.T(
            RouterTransaction
                .with(UnitController(unitId, unitName, currentUnit))
                .f(b_2(false))
                .h(b_2(false))
        )
    }

    fun openUnitSetup(unitId: Long, unitName: String, isGps: Boolean, currentUnit: UnitModel?) {
        ViewUtils.clearViews(router.h())
        router.T(
            RouterTransaction
                .with(PelveToFragment(unitId, unitName, currentUnit))
                .f(b_2(true))
                .h(b_2(false))
        )
    }

    fun openVideoSettingsFor(unitId: Long, settings: VideoSettingsPresentation) {
        ViewUtils.clearViews(router.h())
        router.T(
            RouterTransaction
                .with(VideoSettingsFragment(unitId, settings))
                .f(b_2(false))
                .h(b_2(false))
        )
    }

    fun openVideoPlayer(
        file: VideoFileModel,
        unit: UnitModel,
        b: Boolean,
        position: Int,
        single: Boolean
    ) {
        router.T(
            RouterTransaction
                .with(VideoFilesFullScreenController(file, unit, b, position, single))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openVideoFiles(unitModel: UnitModel, titleTime: String, videoFiles: List<VideoFileModel>) {
        router.T(
            RouterTransaction
                .with(VideoFilesController(unitModel, titleTime, videoFiles))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openDashboard() {
        router
            .T(
                RouterTransaction
                    .with(SuccessLogin())
                    .f(b_2(true))
                    .h(b_2(false))
            )
    }

    fun setupTransitions() {
        // Splash is only set as the root when the router has no root yet, so a restored stack is
        // kept.
        if (!router.u()) {
            router.c0(RouterTransaction.with(SplashController()))
        }

        router.b(object : ControllerChangeHandler.ControllerChangeListener {
            override fun a(
                to: Controller?,
                from: Controller?,
                isPush: Boolean,
                container: ViewGroup,
                handler: ControllerChangeHandler
            ) {}

            override fun b(
                to: Controller?,
                from: Controller?,
                isPush: Boolean,
                container: ViewGroup,
                handler: ControllerChangeHandler
            ) {
                // Loading is switched on for the incoming MVP view and off for the outgoing one
                // before the background decisions below, so an early return still leaves both
                // loading flags updated.
                var toIsMvp = false
                var fromIsMvp = false
                if (to is BaseMvpView) {
                    toIsMvp = true
                    to.setLoading(true)
                }
                if (from is BaseMvpView) {
                    fromIsMvp = true
                    from.setLoading(false)
                }

                // Background flags are only adjusted when the destination is an MVP view;
                // transitions into other controllers leave every flag untouched.
                if (toIsMvp) {
                    val toView = to as BaseMvpView
                    when {
                        // Returning from map settings, streaming or stream selection skips the
                        // background update entirely, so neither the destination nor the source
                        // gets setInBackground called.
                        from is MapSettingsController -> return
                        from is StreamingFragment -> return
                        from is StreamSelectFragment<*> -> return
                    }
                    // A video files source sets the flag to true here, and the branch below sets
                    // it to true again because that source is not UnitController, so this call
                    // changes nothing on its own.
                    if (from is VideoFilesFragment) {
                        toView.setInBackground(true)
                    }
                    when {
                        // Only a transition from UnitController to RootController can pass false;
                        // every other source or destination ends with the destination marked as in
                        // background.
                        from !is UnitController -> {
                            toView.setInBackground(true)
                        }
                        to is RootController -> {
                            // Back on the root from unit settings: the flag is consumed once and reset
                            toView.setInBackground(reloadPending)
                            // After a false value has been consumed the flag goes back to true, so
                            // only the next return from unit settings is affected by the value
                            // passed to openUnitSettings.
                            if (!reloadPending) reloadPending = true
                        }
                        else -> {
                            toView.setInBackground(true)
                        }
                    }

                    // The outgoing MVP view is always cleared of the background flag, even when
                    // the destination was just marked true.
                    if (fromIsMvp) (from as BaseMvpView).setInBackground(false)
                }
            }
        })
    }

    fun openAccount(currentVisibilityType: Boolean) {
        ViewUtils.clearViews(router.h())
        router.T(
            RouterTransaction
                .with(VisibilityController(currentVisibilityType))
                .f(b_2(true))
                .h(b_2(false))
        )
    }

    fun openAnalytics(analytics: CameFromSource) {
        ViewUtils.clearViews(router.h())

        router.T(
            RouterTransaction
                .with(UnitCardConfigurationController(analytics))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openNotificationTemplate(notificationTemplate: NotificationTemplate) {
        router.T(
            RouterTransaction
                .with(NotificationFlowController(true, notificationTemplate))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openGeoFenceEditor(
        mode: GeoFenceItem<*, *, *>?,
        fenceType: GeoFence?,
        position: MapCameraState? = null,
        changeColor: Boolean = false,
        changeName: Boolean = false,
        isVisibilityEnabled: Boolean = false,
        createGroup: Boolean = false
    ) {
        router.T(
            RouterTransaction
                .with(
                    GeoFenceEditController(
                            mode,
                            fenceType,
                            changeColor,
                            changeName,
                            position,
                            isVisibilityEnabled,
                            createGroup
                        )
                )
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun <T> openWithListener(currentVisibilityType: Int, visibilityMode: Int, listener: T) where T : Controller, T : VisibilityDialog.VisibilityListener {
        router.T(
            RouterTransaction
                .with(VisibilityDialog(currentVisibilityType, visibilityMode, listener))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openDetails(
        mode: GeoFenceItem<*, *, *>?,
        fenceType: GeoFenceGroup?,
        position: MapCameraState?,
        filledColor: Boolean
    ) {
        router.T(
            RouterTransaction
                .with(GeoFenceDetailsController(mode, fenceType, filledColor, position))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun showUnitList(isEditorOpen: Boolean) {
        // An empty stack and any top entry other than the login list both reset the stack to the
        // list; only a LoginController already on top leaves it as it is.
        if (router.backstack.isEmpty()) {
            router.c0(RouterTransaction.with(LoginController(AccountListMode.LIST)))
        } else if (router.backstack.last().a() is LoginController) {
            return
        } else {
            router.c0(RouterTransaction.with(LoginController(AccountListMode.LIST)))
        }
    }

    fun showActiveLogin() {
        // Replaces the whole backstack, so back navigation cannot return to earlier screens.
        router.c0(RouterTransaction.with(LoginController(AccountListMode.ACTIVE_LOGIN)))
    }

    fun openGeoFenceUnits(geoFence: GeoFence, units: List<UnitModel>) {
        router.T(
            RouterTransaction
                .with(GeoFenceUnitsFragment(geoFence, units))
                .f(b_2(false))
                .h(b_2(false))
        )
    }

    fun openGroupedItems(items: List<Pair<GeoFence, List<UnitModel>>>) {
        router.T(
            RouterTransaction
                .with(GroupedGeoFencesFragment(items))
                .f(b_2(false))
                .h(b_2(false))
        )
    }

    fun openUnitsWith(state: UnitState?, units: List<UnitModel>) {
        router.T(
            RouterTransaction
                .with(UnitsFragment(state, units))
                .f(b_2(false))
                .h(b_2(false))
        )
    }

    fun showLoginOrList(isEditorOpen: Boolean) {
        // Pushed rather than set as root, so the previous screen stays on the backstack.
        router.T(RouterTransaction.with(LoginController(if (isEditorOpen) AccountListMode.ACTIVE_LOGIN else AccountListMode.LIST)))
    }

    fun openRoot(isDeviceRooted: Boolean = false) {
        // The tag must match the lookup in the openRoot* and openUnitDetails methods, which find
        // the root controller by that name.
        router.c0(RouterTransaction.with(RootController()).tag("RootController"))
    }

    fun openStartup(isDeviceRooted: Boolean) {
        router.c0(RouterTransaction.with(SingleLoginController()))
    }

    fun loginWithHash(authHash: String) {
        router.c0(RouterTransaction.with(SplashController(authHash)))
    }

    /**
     * Must run before any navigation call; the second router is stored but never read in this
     * class.
     */
    fun bindRouters(router: Router, lceRouter: Router) {
        this.router = router
        this.lceRouter = lceRouter
    }

    fun clearHistory() {
        ViewUtils.clearViews(router.h())
    }

    fun openPlayback(videoSettings: VideoSettingsPresentation, channelId: Int, playbackController: VideoTimelineFragment) {
        router.T(
            RouterTransaction
                .with(StreamSelectFragment(channelId, videoSettings, playbackController))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openPlaybackAt(dateAndTime: Calendar, value: Long?, playbackController: VideoTimelineFragment) {
        router.T(
            RouterTransaction
                .with(DateTimePickerDialog(dateAndTime, value, playbackController))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun openPlaybackRange(
        dateAndTime: Calendar,
        fromDate: Boolean,
        min: Long?,
        max: Long?,
        playbackController: VideoTimelineFragment
    ) {
        router.T(
            RouterTransaction
                .with(DateTimeFragment(dateAndTime, fromDate, min, max, playbackController))
                .h(b_2(false))
                .f(b_2(true))
        )
    }

    fun requestUnits(unitsIds: LongArray) {
        router.T(
            RouterTransaction
                .with(PlaybackView(unitsIds))
                .f(b_2(true))
                .h(b_2(false))
        )
    }

    fun sendCommand(unitId: LongArray, commandName: String) {
        router.T(
            RouterTransaction
                .with(CommandFragment(unitId, commandName))
                .f(b_2(true))
                .h(b_2(false))
        )
    }

    /**
     * Defaults to true; the transition listener resets it to true after a single false has been
     * consumed.
     */
    var reloadPending = true
}
