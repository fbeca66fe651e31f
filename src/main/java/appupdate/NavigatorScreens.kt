package appupdate

import android.view.ViewGroup
import b5.Controller
import b5.ControllerChangeHandler
import b5.Router
import b5.RouterTransaction
import c5.b_2
import com.jalberix.bravaro.domain.entities.VideoTimelineDomain
import geofencedetails.GeoFenceDetailsController
import geofence.ui.GeoFenceGroup
import app.geofence.edit.GeoFenceEditController
import geofenceedit.NameEditController
import app.geofence.edit.VisibilityDialog
import geofences.GeoFenceItem
import home.HomeController
import app.mapsettings.MapSettingsController
import model.GeoFence
import model.UnitModel
import model.VideoFileModel
import app.notification.NotificationDetailFragment
import app.playback.DateTimeFragment
import app.playback.DateTimePickerDialog
import app.playback.StreamSelectFragment
import app.playback.VideoPlaybackFragment
import app.playback.VideoTimelineFragment
import reports.ReportSettingsModel
import app.datemenu.RootController
import app.login.singlelogin.SingleLoginController
import login.splash.SplashController
import streaming.StreamingFragment
import app.streaming.UnitStreamFragment
import successlogin.SuccessLogin
import app.trackmap.MapCameraState
import app.unitcard.configuration.CameFromSource
import app.unitcard.configuration.UnitCardConfigurationController
import app.monitoring2.UnitController
import pelveto.PelveToFragment
import utils.ViewUtils
import videofiles.VideoFilesController
import app.videofiles.VideoFilesFullScreenController
import app.videoFiles.VideoFilesFragment
import app.videosettings.VideoSettingsPresentation
import visibility.VisibilityController
import java.util.Calendar

// Navigator's methods for screens that are not in the build yet, as extensions of Navigator. Each
// moves back into the class when its screen joins the build.

fun Navigator.openNamedScreen(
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

fun Navigator.openHome() {
    router
        .T(
            RouterTransaction
                .with(HomeController())
                .f(b_2(true))
                .h(b_2(false))
        )
}

fun Navigator.showUnitNotification(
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

fun Navigator.openVideoTimeline(videoTimelineDomain: VideoTimelineDomain, unitId: Long, channelId: Int, cameraName: String) {
    router.T(
        RouterTransaction
            .with(VideoPlaybackFragment(videoTimelineDomain, unitId, channelId, cameraName))
            .h(b_2(false))
            .f(b_2(true))
    )
}

fun Navigator.openReport(reportSettings: ReportSettingsModel) {
    val root = router.m("RootController")
    for (i in 1 until router.backstack.size) {
        router.N()
    }
    (root as RootController).refreshTabBadge(2, reportSettings)
}

fun Navigator.openLiveStream(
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

fun Navigator.openVideoPlayer(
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

fun Navigator.openDashboard() {
    router
        .T(
            RouterTransaction
                .with(SuccessLogin())
                .f(b_2(true))
                .h(b_2(false))
        )
}

fun Navigator.openAccount(currentVisibilityType: Boolean) {
    ViewUtils.clearViews(router.h())
    router.T(
        RouterTransaction
            .with(VisibilityController(currentVisibilityType))
            .f(b_2(true))
            .h(b_2(false))
    )
}

fun Navigator.openGeoFenceEditor(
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

fun <T> Navigator.openWithListener(currentVisibilityType: Int, visibilityMode: Int, listener: T) where T : Controller, T : VisibilityDialog.VisibilityListener {
    router.T(
        RouterTransaction
            .with(VisibilityDialog(currentVisibilityType, visibilityMode, listener))
            .h(b_2(false))
            .f(b_2(true))
    )
}

fun Navigator.openDetails(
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

fun Navigator.clearHistory() {
    ViewUtils.clearViews(router.h())
}

fun Navigator.openPlayback(videoSettings: VideoSettingsPresentation, channelId: Int, playbackController: VideoTimelineFragment) {
    router.T(
        RouterTransaction
            .with(StreamSelectFragment(channelId, videoSettings, playbackController))
            .h(b_2(false))
            .f(b_2(true))
    )
}

fun Navigator.openPlaybackAt(dateAndTime: Calendar, value: Long?, playbackController: VideoTimelineFragment) {
    router.T(
        RouterTransaction
            .with(DateTimePickerDialog(dateAndTime, value, playbackController))
            .h(b_2(false))
            .f(b_2(true))
    )
}

fun Navigator.openPlaybackRange(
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


