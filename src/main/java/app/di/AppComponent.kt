package app.di

import app.di2.ActivityModule
import app.di2.NavigationArgs
import app.datemenu.DateMenuPresenter
import app.login.singlelogin.SingleLoginController
import login.LoginController
import appupdate.Navigator
import login.splash.SplashController
import app.userMessage.UserMessageViewModel
import app.whatsnew.WhatsNewPresenter
import app.videoFiles.VideoFilesPresenter
import app.videosettings.VideoSettingsUpdatePresenter
import app.reports.ReportPresenter
import app.command2.CommandPresenterImpl
import bralavia.InfoSectionController
import app.unitcard.UnitCardConfigurationViewModel
import app.unitcard.configuration.UnitCardConfigurationController

/**
 * Graph entry point for activity-scoped objects; members are filled in via the inject overloads
 * below and other objects are handed out by the getters.
 * The members for classes that are not in the build yet are in AppComponentScreens.kt; each moves
 * back here (and into the graph) when its class joins the build.
 */
interface AppComponent {

    /**
     * Built in steps: supply the module and navigation args, then call build.
     */
    interface Factory {
        /**
         * Returns the factory itself so the calls can be chained before build.
         */
        fun withModule(module: ActivityModule): Factory

        fun withNavigationArgs(args: NavigationArgs): Factory

        fun build(): AppComponent
    }

    fun inject(controller: SplashController)

    fun inject(controller: SingleLoginController)

    fun inject(controller: LoginController)

    fun inject(controller: InfoSectionController)

    fun inject(controller: UnitCardConfigurationController)

    fun inject(controller: unitedit.UnitEditController)

    fun inject(view: app.visibility.VisibilityView)

    /** The unit-card settings' view model. */
    fun getUnitCardConfigurationViewModel(): UnitCardConfigurationViewModel

    fun getAppNavigator(): Navigator
    fun getDateMenuPresenter(): DateMenuPresenter

    /** The user messages screens' view model (the graph there casts it). */
    fun getUserMessageViewModel(): UserMessageViewModel
    fun getWhatsNewPresenter(): WhatsNewPresenter

    /** The notification history's presenter. */
    fun getNotificationsPresenter(): notificationhistory.NotificationsPresenter

    /** The notification details screens' presenters. */
    fun getNotificationDetailPresenter(): app.notification.NotificationPresenter
    fun getNotificationPresenterHolder(): app.notification2.NotificationPresenterHolder

    /** The presenter of a unit's video files delete screen. */
    fun getVideoFilesPresenter(): VideoFilesPresenter

    /** The presenter of a unit's video files tab (days, files of a day). */
    fun getFilesPresenter(): app.videofiles.FilesPresenter

    /** The presenter of the player of a recorded event's camera files. */
    fun getVideoPresenter(): app.videofiles.VideoPresenter

    /** The presenter of a unit's video hub (its Live, Playback and Files tabs, the stream settings). */
    fun getStreamsSettingsPresenter(): app.pelveto.PelveToPresenter

    /** The presenter of a camera's live stream full screen (the hub's Live tab opens it). */
    fun getUnitStreamPresenter(): app.streaming.UnitStreamPresenter

    /** The Playback tab's presenter (the camera's timeline of a period) and the archive player's. */
    fun getVideoTimelinePresenter(): app.playback.VideoTimelinePresenter
    fun getVideoPlaybackPresenter(): app.playback.VideoPlaybackPresenter
    fun inject(fragment: app.playback.VideoPlaybackFragment)

    /** Makes a unit the current unit (the one the Playback tab's presenter and the archive player read). */
    fun getUnitSelection(): app.video.usecase.GetUnitParametersUseCase

    /** The listening to the unit events (a unit's answer to the Playback tab's request comes with them). */
    fun getEventListening(): app.interactor.ItemStateUpdater

    /** The unit's saved stream settings (cameras and map shown), which the Live tab reads. */
    fun getStreamsSettings(): app.video.usecase.GetUnitStreamsSettingsUseCase

    /** The presenter of the video tab's list of units with cameras (app/obnenex). */
    fun getObneNexPresenter(): app.obnenex.ObneNexPresenterImpl

    /** The presenter of one file of the player shown full screen (the unit's place at each step). */
    fun getVideoFilesFullScreenPresenter(): app.videofiles.FilesPresenterView

    /** The presenter of a unit's video settings (camera names and flags). */
    fun getVideoSettingsPresenter(): VideoSettingsUpdatePresenter

    /** The presenter of the PDF viewer of a generated report (share, analytics). */
    fun getReportPresenter(): ReportPresenter

    /** The reports tab's presenters: the report settings screen, its template list and its object list. */
    fun getReportsPresenter(): app.reports.ReportsPresenter
    fun getTemplatePresenter(): app.reports.TemplatePresenter
    fun getTransportService(): app.reports.TransportService

    /** The presenter of the command form (load the command's template, send it). */
    fun getCommandPresenter(): CommandPresenterImpl

    /** The commands list of a unit's menu (the commands the units accept that the user may run). */
    fun getUnitCommands(): commands.GetUnitCommands

    /** The settings screen's view model. */
    fun getSettingsViewModel(): app.settings2.SettingsViewModel

    /** The settings' account screen (log out, change account). */
    fun getAccountListViewModel(): app.ui.accountlist.AccountListViewModel

    /** The unit info tab sections' settings. */
    fun getBralaViaViewModel(): bralavia.BralaViaViewModel

    /** The navigation bar settings. */
    fun getNavigationBarSettingsViewModel(): app.navbar.NavigationBarSettingsViewModel

    /** The password change form. */
    fun getPasswordChangeViewModel(): app.settings.passwordchange.PasswordChangeViewModel

    /** The map settings' view model (the settings' map route). */
    fun getMapSettingsViewModel(): app.mapsettings.MapSettingsViewModel

    /** The units map's presenter. */
    fun getUnitsMapPresenter(): app.map.UnitsMapPresenter

    /** The map tab's presenter (geofence/groups/UnitsMapFragment). */
    fun geoFenceGroupsPresenter(): geofence.groups.GeoFenceGroupsPresenter

    /** The monitoring list's groups tab presenter (groups/GroupsFragment). */
    fun groupsPresenter(): groups.GroupsPresenter

    /** The geofences tab's presenter (geofences/GeoFencesFragment). */
    fun geoFencesPresenter(): geofences.UnitsPresenter

    /** The geofence description screen's presenter (app/geofence/edit/EditDescriptionFragment). */
    fun getDescriptionPresenter(): app.geofence.edit.DescriptionPresenterImpl

    /** The geofence editor's presenter (app/geofence/edit/GeoFenceEditController). */
    fun getGeoFenceEditPresenter(): app.geofence.edit.GeoFenceDetailsPresenter

    /** The track setup's view model. */
    fun getTrackSetupViewModel(): app.track3.TrackSetupViewModel

    /** The unit picker of the track setup (units the user sees). */
    fun getUnitsSelectionViewModel(): app.itemlist.UnitsSelectionViewModel

    /** The track setup screen, the track player and its tutorial. */
    fun inject(controller: app.track3.TrackController)
    fun inject(controller: app.trackplayer.TrackPlayerController)
    fun inject(controller: track.promo.TrackTutorialController)
    /** The state of the track player last opened (an empty one before any). */
    fun trackPlayerState(): app.trackplayer.TrackPlayerUiState

    /** The notification flow's view models (notification/flow/NotificationFlowNavigationGraph). */
    fun getAlarmNotificationViewModel(): alarm.AlarmNotificationViewModel
    fun getGeoFenceNotificationViewModel(): geofence.GeoFenceNotificationViewModel
    fun getObriDorNotificationViewModel(): obridor.ObriDorNotificationViewModel
    fun getSpeedNotificationViewModel(): speedcontrol.SpeedNotificationViewModel
    fun getSimpleUnitsSelectionViewModel(): app.itemlist.SimpleUnitsSelectionViewModel
    fun getUnitGroupsSelectionViewModel(): app.itemlist.UnitGroupsSelectionViewModel
    fun getGeoFenceSelectionViewModel(): com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionViewModel
    fun getParametersViewModel(): ui.parameters.ParametersViewModel

    /** The notification templates list's presenter (ui/NotificationTemplatesFragment). */
    fun getTemplatesModel(): ui.TemplatesModel

    /** The map settings opened from a map. */
    fun inject(controller: app.mapsettings.MapSettingsController)

    /** The sheet of navigation apps that the map's and the lists' "navigate" actions open. */
    fun inject(sheet: app.navigation.NavigationAppsSheet)

    /** The address views (the map's unit address, the event lists' addresses). */
    fun inject(view: com.jalberix.bravaro.presentation.support.views.AddressTextView)

    /** The location sharing screen's presenter (monitoring/PlaybackView). */
    fun getSharePresenter(): monitoring.SharePresenter

    /** The units tab's presenter (its units and groups tabs, the remembered tab). */
    fun getMonitoringPresenterImpl(): monitoring.MonitoringPresenterImpl

    /** The unit screen's history tab's presenter (app/oblalio/UnitHistoryFragment). */
    fun getUnitHistoryPresenter(): app.oblalio.UnitHistoryPresenter

    /** The units tab's unit list presenter. */
    fun getMonitoring2Presenter(): app.monitoring2.MonitoringPresenter

    /** The unit screen's presenter (app/monitoring2/UnitController), its card's view model and its info tab's presenter. */
    fun getMonitoring2UnitPresenter(): app.monitoring2.UnitPresenter
    fun getUnitInfoViewModel(): unitinfo.UnitInfoViewModel
    fun getUnitInfoPresenter(): app.unit.info.UnitInfoPresenter

    /** The dashboard tab's presenter (app/dashboard/UnitStatusFragment). */
    fun getDashboardPresenter(): app.dashboard.DashboardPresenter

    /** The units of one dashboard state (ui/dashboard/units/UnitsFragment). */
    fun getDashboardUnitsPresenter(): ui.dashboard.units.UnitsActions

    /** The units inside one geofence (app/units/UnitsFragment). */
    fun geoFenceUnitsPresenter(): app.units.UnitsPresenter

    /** All geofences with units (app/geofence2/GeoFenceListFragment). */
    fun geoFenceListPresenter(): app.geofence2.GeoFenceListPresenter
}
