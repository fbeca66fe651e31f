package appupdate

import android.view.ViewGroup
import app.datemenu.RootController
import accountlist.AccountListMode
import app.login.singlelogin.SingleLoginController
import login.LoginController
import app.playback.StreamSelectFragment
import app.streaming.UnitStreamFragment as StreamingFragment
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import app.videosettings.VideoSettingsFragment
import app.reports.PdfViewerFragment
import app.command2.CommandFragment
import app.videosettings.VideoSettingsPresentation
import utils.ViewUtils
import login.splash.SplashController
import app.userMessage.UserMessageController
import app.whatsnew.WhatsNewFragment
import com.bluelinelabs.conductor.changehandler.HorizontalChangeHandler

/**
 * Central entry point for screen changes; every method goes through the router bound in
 * bindRouters, so any call made before bindRouters throws because the lateinit fields are still
 * uninitialised.
 * The methods for screens that are not in the build yet are in NavigatorScreens.kt.
 */
class Navigator : groups.GroupsNavigator {
    internal lateinit var router: Router
    internal lateinit var lceRouter: Router

    fun setupTransitions() {
        // Splash is only set as the root when the router has no root yet, so a restored stack is
        // kept.
        if (!router.hasRootController()) {
            router.setRoot(RouterTransaction.with(SplashController()))
        }

        router.addChangeListener(object : ControllerChangeHandler.ControllerChangeListener {
            override fun onChangeStarted(
                to: Controller?,
                from: Controller?,
                isPush: Boolean,
                container: ViewGroup,
                handler: ControllerChangeHandler
            ) {}

            override fun onChangeCompleted(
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
                        from.isScreen(MAP_SETTINGS) -> return
                        from is StreamingFragment -> return
                        from is StreamSelectFragment<*> -> return
                    }
                    // A video files source sets the flag to true here, and the branch below sets
                    // it to true again because that source is not UnitController, so this call
                    // changes nothing on its own.
                    if (from.isScreen(VIDEO_FILES)) {
                        toView.setInBackground(true)
                    }
                    when {
                        // Only a transition from UnitController to RootController can pass false;
                        // every other source or destination ends with the destination marked as in
                        // background.
                        from !is app.monitoring2.UnitController -> {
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

    fun openRoot(isDeviceRooted: Boolean = false) {
        // The tag must match the lookup in the openRoot* and openUnitDetails methods, which find
        // the root controller by that name.
        router.setRoot(RouterTransaction.with(RootController()).tag("RootController"))
    }

    /** After a restored session (the track player): the screen a successful login leads to, the root screen. */
    fun openDashboard() {
        openRoot()
    }

    /** The reports tab of the root screen, with the report's unit and interval (from the track player). */
    fun openReport(reportSettings: app.reports.ReportSettingsUiModel) {
        val root = router.getControllerWithTag("RootController")
        for (i in 1 until router.backstack.size) {
            router.popCurrentController()
        }
        (root as? RootController)?.refreshTabBadge(2, reportSettings)
    }

    fun openStartup(isDeviceRooted: Boolean) {
        router.setRoot(RouterTransaction.with(SingleLoginController()))
    }

    fun showUnitList(isEditorOpen: Boolean) {
        // An empty stack and any top entry other than the login list both reset the stack to the
        // list; only a LoginController already on top leaves it as it is.
        if (router.backstack.lastOrNull()?.controller is LoginController) return
        router.setRoot(RouterTransaction.with(LoginController(AccountListMode.LIST)))
    }

    fun showActiveLogin() {
        // Replaces the whole backstack, so back navigation cannot return to earlier screens.
        router.setRoot(RouterTransaction.with(LoginController(AccountListMode.ACTIVE_LOGIN)))
    }

    fun showLoginOrList(isEditorOpen: Boolean) {
        // Pushed rather than set as root, so the previous screen stays on the backstack.
        router.pushController(RouterTransaction.with(LoginController(if (isEditorOpen) AccountListMode.ACTIVE_LOGIN else AccountListMode.LIST)))
    }

    /** The login, when the session has expired: the whole stack is replaced. */
    fun openLogin() {
        openStartup(false)
    }

    /** The what's-new screen, over the current one. */
    fun showWhatsNew() {
        router.pushController(
            RouterTransaction.with(WhatsNewFragment())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    /** The user (CMS) messages list, over the current screen. */
    fun showMessages() {
        router.pushController(
            RouterTransaction.with(UserMessageController())
                .pushChangeHandler(HorizontalChangeHandler())
                .popChangeHandler(HorizontalChangeHandler())
        )
    }

    /** A notification message without a position: its text page. */
    fun showUnitNotification(
        clusterId: Long,
        unitName: String,
        notificationName: String,
        text: String,
        timeFull: String?,
        iconUrl: String
    ) {
        router.pushController(
            RouterTransaction
                .with(app.notification.NotificationDetailFragment(unitName, notificationName, text, timeFull, iconUrl))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /** A notification message with a position: the unit's place on the map with the message below. */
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
        router.pushController(
            RouterTransaction
                .with(app.notification2.NotificationController(id, unitName, latitude, longitude, notificationName, text, timeFull, iconUrl))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /** The geofence editor: a geofence of the geofences tab (mode), or a new one at a map's camera. */
    fun openGeoFenceEditor(
        mode: geofences.GeoFencesFragment?,
        fenceType: model.GeoFence2?,
        cameraState: app.trackmap.MapCameraState? = null,
        canCreateFence: Boolean = false,
        canCrud: Boolean = false,
        isCreatingNew: Boolean = false,
        createGroup: Boolean = false
    ) {
        router.pushController(
            RouterTransaction
                .with(
                    app.geofence.edit.GeoFenceEditController(
                            mode,
                            fenceType,
                            canCreateFence,
                            canCrud,
                            cameraState,
                            isCreatingNew,
                            createGroup
                        )
                )
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /** The zoom range dialog of the geofence editor; the chosen range goes back to the listener. */
    fun <T> openWithListener(currentVisibilityType: Int, visibilityMode: Int, listener: T)
            where T : com.bluelinelabs.conductor.Controller, T : app.geofence.edit.VisibilityDialog.VisibilityListener {
        router.pushController(
            RouterTransaction
                .with(app.geofence.edit.VisibilityDialog(currentVisibilityType, visibilityMode, listener))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /** Opens the unit card configuration, telling it where the user came from. */
    /** Back to the root screen, on the reports tab for the given units. */
    override fun openRootWithItems(itemIds: List<Long>) {
        // The root is fetched by tag before popping; openRoot pushed it with that tag.
        val root = router.getControllerWithTag("RootController")
        for (i in 1 until router.backstack.size) {
            router.popCurrentController()
        }
        (root as RootController).refreshTabBadge(2, itemIds)
    }

    /** Back to the root screen, on the tracks tab for the given unit. */
    override fun openUnitDetails(unit: model.UnitModel) {
        val root = router.getControllerWithTag("RootController")
        for (i in 1 until router.backstack.size) {
            router.popCurrentController()
        }
        (root as RootController).refreshTabBadge(9, unit)
    }

    fun openAccount(currentVisibilityType: Boolean) {
        ViewUtils.clearViews(router.backstack)
        router.pushController(
            RouterTransaction
                .with(visibility.VisibilityController(currentVisibilityType))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    override fun openAnalytics(analytics: app.unitcard.configuration.CameFromSource) {
        ViewUtils.clearViews(router.backstack)
        router.pushController(
            RouterTransaction
                .with(app.unitcard.configuration.UnitCardConfigurationController(analytics))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    fun openVideoSettingsFor(unitId: Long, settings: VideoSettingsPresentation) {
        ViewUtils.clearViews(router.backstack)
        router.pushController(
            RouterTransaction
                .with(VideoSettingsFragment(unitId, settings))
                .popChangeHandler(FadeChangeHandler(false))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /** A unit's video hub: its Live, Playback and Files tabs, as the unit's video commands allow. */
    fun openUnitSetup(unitId: Long, unitName: String, isGps: Boolean, currentUnit: model.UnitModel?) {
        ViewUtils.clearViews(router.backstack)
        router.pushController(
            RouterTransaction
                .with(app.pelveto.PelveToFragment(unitId, unitName, currentUnit))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /** The player of one recorded event: its camera files side by side on one timeline. */
    fun openVideoFiles(unitModel: model.UnitModel, titleTime: String, videoFiles: List<model.VideoFileModel>) {
        router.pushController(
            RouterTransaction
                .with(app.videofiles.PelveToFragment(unitModel, titleTime, videoFiles))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /** One file of the player full screen, from the player's position, playing or not. */
    fun openVideoPlayer(file: model.VideoFileModel, unit: model.UnitModel, showMap: Boolean, position: Int, single: Boolean) {
        router.pushController(
            RouterTransaction
                .with(app.videofiles.VideoFilesFullScreenController(file, unit, showMap, position, single))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /** A camera's live stream full screen: from a link got before or, with none, asked for anew. */
    fun openLiveStream(
        streamLink: String?, unitId: Long, channelId: Int, cameraName: String, showMap: Boolean,
        listener: app.streaming.UnitStreamFragment.PlaybackListener
    ) {
        router.pushController(
            RouterTransaction
                .with(app.streaming.UnitStreamFragment(streamLink, unitId, channelId, cameraName, showMap, listener))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /** A camera's archive player on the timeline the Playback tab got, from the timeline's first segment. */
    fun openVideoTimeline(videoTimelineDomain: com.jalberix.bravaro.domain.entities.VideoTimelineDomain, unitId: Long, channelId: Int, cameraName: String) {
        router.pushController(
            RouterTransaction
                .with(app.playback.VideoPlaybackFragment(videoTimelineDomain, unitId, channelId, cameraName))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /** The Playback tab's camera picker. */
    fun openPlayback(videoSettings: VideoSettingsPresentation, channelId: Int, playbackController: app.playback.VideoTimelineFragment) {
        router.pushController(
            RouterTransaction
                .with(StreamSelectFragment(channelId, videoSettings, playbackController))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /** The Playback tab's day picker, up to the latest day given. */
    fun openPlaybackAt(dateAndTime: java.util.Calendar, value: Long?, playbackController: app.playback.VideoTimelineFragment) {
        router.pushController(
            RouterTransaction
                .with(app.playback.DateTimePickerDialog(dateAndTime, value, playbackController))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /** The Playback tab's picker of the period's start (fromDate) or end, between min and max. */
    fun openPlaybackRange(
        dateAndTime: java.util.Calendar, fromDate: Boolean, min: Long?, max: Long?,
        playbackController: app.playback.VideoTimelineFragment
    ) {
        router.pushController(
            RouterTransaction
                .with(app.playback.DateTimeFragment(dateAndTime, fromDate, min, max, playbackController))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /** Opens the PDF viewer on a generated report file. */
    fun openFileViewer(filePath: String) {
        router.pushController(
            RouterTransaction
                .with(PdfViewerFragment(filePath))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /** Opens a notification (new or from the templates list) in the notification flow of its type. */
    fun openNotificationTemplate(notificationTemplate: ui.NotificationTemplate2) {
        router.pushController(
            RouterTransaction
                .with(notification.flow.NotificationFlowController(true, notificationTemplate))
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /** The unit editor (name and icon) for one unit. */
    override fun openUnitEdit(unit: model.UnitModel) {
        router.pushController(
            RouterTransaction
                .with(unitedit.UnitEditController(unit))
                .tag("UnitEditController")
                .pushChangeHandler(FadeChangeHandler(false))
                .popChangeHandler(FadeChangeHandler(true))
        )
    }

    /** The units of one dashboard state. */
    fun openUnitsWith(state: usecase.UnitStatus?, units: List<model.UnitModel>) {
        router.pushController(
            RouterTransaction
                .with(ui.dashboard.units.UnitsFragment(state, units))
                .popChangeHandler(FadeChangeHandler(false))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /** The units inside one geofence. */
    fun openGeoFenceUnits(geoFence: model.GeoFence2, units: List<model.UnitModel>) {
        router.pushController(
            RouterTransaction
                .with(app.units.UnitsFragment(geoFence, units))
                .popChangeHandler(FadeChangeHandler(false))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /** All geofences that hold units, each with its units. */
    fun openGroupedItems(items: List<Pair<model.GeoFence2, List<model.UnitModel>>>) {
        router.pushController(
            RouterTransaction
                .with(app.geofence2.GeoFenceListFragment(items))
                .popChangeHandler(FadeChangeHandler(false))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /** The location sharing screen for the units: a link to their positions for a chosen time. */
    override fun requestUnits(unitsIds: LongArray) {
        router.pushController(
            RouterTransaction
                .with(monitoring.PlaybackView(unitsIds))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /** Opens the form of one command for the units. */
    fun sendCommand(unitId: LongArray, commandName: String) {
        router.pushController(
            RouterTransaction
                .with(CommandFragment(unitId, commandName))
                .popChangeHandler(FadeChangeHandler(true))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    /** The unit screen: the unit on the map with its info and history tabs. */
    fun openUnitSettings(unitId: Long, unitName: String, reloadPending: Boolean = true, currentUnit: model.UnitModel?) {
        // Stored for the transition listener: passing false makes the next return to
        // RootController from UnitController mark the root as not in background.
        this.reloadPending = reloadPending
        // Views of the current stack are cleared before pushing, unlike most pushes here.
        ViewUtils.clearViews(router.backstack)
        router.pushController(
            RouterTransaction
                .with(app.monitoring2.UnitController(unitId, unitName, currentUnit))
                .popChangeHandler(FadeChangeHandler(false))
                .pushChangeHandler(FadeChangeHandler(false))
        )
    }

    fun loginWithHash(authHash: String) {
        router.setRoot(RouterTransaction.with(SplashController(authHash)))
    }

    /**
     * Must run before any navigation call; the second router is stored but never read in this
     * class.
     */
    fun bindRouters(router: Router, lceRouter: Router) {
        this.router = router
        this.lceRouter = lceRouter
    }

    /**
     * Defaults to true; the transition listener resets it to true after a single false has been
     * consumed.
     */
    var reloadPending = true

    private companion object {
        // Screens the transition listener checks by class; named here until each joins the build,
        // then the check goes back to `is`.
        const val MAP_SETTINGS = "app.mapsettings.MapSettingsController"
        const val VIDEO_FILES = "app.videoFiles.VideoFilesFragment"

        fun Controller?.isScreen(className: String): Boolean {
            var type: Class<*>? = this?.javaClass
            while (type != null) {
                if (type.name == className) return true
                type = type.superclass
            }
            return false
        }
    }
}
