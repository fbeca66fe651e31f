/*
 * Each function wraps one screen controller in a RouterTransaction and hands it to the router's T.
 * It passes b_2(false) to h and b_2(true) to f. openNamedScreen, openVideoPlayer and openDetails
 * call h before f, and openHome, showUnitNotification and openDashboard call f before h.
 * openReport pushes nothing: it looks up the controller tagged "RootController", calls N once for
 * each backstack entry after the first, then refreshes that controller's tab badge with the report
 * settings. clearHistory passes the router's h() to ViewUtils.clearViews.
 */
package appupdate

import b5.Controller
import b5.RouterTransaction
import c5.b_2
import geofencedetails.GeoFenceDetailsController
import geofence.ui.GeoFenceGroup
import app.geofence.edit.GeoFenceEditController
import geofenceedit.NameEditController
import app.geofence.edit.VisibilityDialog
import geofences.GeoFenceItem
import home.HomeController
import model.GeoFence
import model.UnitModel
import model.VideoFileModel
import app.notification.NotificationDetailFragment
import reports.ReportSettingsModel
import app.datemenu.RootController
import successlogin.SuccessLogin
import app.trackmap.MapCameraState
import utils.ViewUtils
import app.videofiles.VideoFilesFullScreenController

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
    // A null title reaches the controller as an empty string, the controller's third argument is
    // always null here, and isEditAllowed defaults to false.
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

fun Navigator.openReport(reportSettings: ReportSettingsModel) {
    // The root is looked up by its tag before the loop below changes the backstack.
    val root = router.m("RootController")
    // Runs size minus one times. With 4 entries N is called 3 times, and with 1 or 0 entries it is
    // not called at all.
    for (i in 1 until router.backstack.size) {
        router.N()
    }
    (root as RootController).refreshTabBadge(2, reportSettings)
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

/**
 * The controller takes filledColor before position, the reverse of this function's parameter
 * order.
 */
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


