package app.di

import app.di2.ActivityModule
import app.di2.NavigationArgs
import app.trackplayer.TrackPlayerController
import app.videofiles.VideoFilesFullScreenRouter
import app.videofiles.VideoFilesScreen
import app.videofiles.VideoFilesPresenterImpl
import app.streaming.StreamingPresenter
import app.streaming.StatisticsService
import app.playback.VideoPlaybackFragment
import app.playback.VideoPlaybackPresenter
import app.playback.VideoTimelinePresenter
import app.monitoring2.MonitoringPresenter
import app.monitoring2.UnitPresenter
import app.geofence.edit.DescriptionPresenterImpl
import app.geofence.edit.GeoFenceDetailsPresenter
import app.command2.MapService
import app.pelveto.StreamsSettingsPresenter
import app.units.AccountService
import app.notifications.NotificationSettingsPresenter
import app.reports.ReportsPresenter
import app.reports.TemplatePresenter
import app.reports.TransportService
import app.groups.SessionService
import app.unitinfo.UnitInfoViewModel
import app.login.LoginView
import app.itemlist.UnitsSelectionViewModel
import app.track3.TrackSetupViewModel
import app.track3.TrackController
import geofence.groups.LocationService
import app.unitcard.UnitCardConfigurationViewModel
import app.unitcard.configuration.UnitCardConfigurationController
import app.visibility.VisibilityView
import geofence.list.ExportService
import app.login.singlelogin.SingleLoginController
import bralavia.InfoSectionController
import geofences.HttpClient
import app.log.LogService
import geofence.ui.MessageService
import geofence.ui.GeoFenceListView
import appupdate.AppUpdatePresenter
import appupdate.Navigator
import monitoring.MonitoringPresenterImpl
import monitoring.SharePresenter
import app.datemenu.RootPresenter
import app.link.LinkService
import app.unit.info.UnitInfoPresenter
import login.splash.SplashController
import app.geofence2.PushService
import app.mapsettings.MapSettingsViewModel
import app.mapsettings.MapSettingsController
import app.dashboard.DashboardPresenter
import track.promo.TrackTutorialController

/**
 * The members of AppComponent for classes that are not in the build yet; each moves back into
 * AppComponent when its class joins the build. Getter names do not match their return types;
 * callers should go by the return type, not the name.
 */
interface AppComponentScreens {
    /**
     * Each inject overload fills the injectable members of an instance that the graph does not
     * construct itself.
     */
    fun inject(view: VisibilityView)

    fun inject(view: LoginView)

    fun inject(controller: InfoSectionController)

    fun inject(controller: MapSettingsController)

    fun inject(controller: UnitCardConfigurationController)

    fun inject(fragment: VideoPlaybackFragment)

    /**
     * Getter names do not match their return types; callers should go by the return type, not the
     * name.
     */
    fun getAuthService(): GeoFenceListView
    fun getLogService(): LogService
    fun getNotificationService(): StreamsSettingsPresenter
    /**
     * The HTTP client and the Service-typed getters below return the types their names say, unlike
     * most entries in this list.
     */
    fun getHttpClient(): HttpClient
    fun getAccountService(): AccountService
    fun getReportService(): NotificationSettingsPresenter
    fun getMapService(): MapService
    fun getAuthRepository(): VideoFilesPresenterImpl
    fun getResourceService(): VideoPlaybackPresenter
    fun getDatabase(): VideoFilesScreen
    fun getStatisticsService(): StatisticsService
    fun getLocationService(): LocationService
    fun getSessionService(): SessionService
    fun getClockService(): VideoTimelinePresenter
    fun getTransportService(): TransportService
    fun getCommandService(): ReportsPresenter
    fun getConfigService(): VideoFilesFullScreenRouter
    fun getExportService(): ExportService
    fun getImageService(): UnitCardConfigurationViewModel
    fun getLinkService(): LinkService
    fun getAnalyticsService(): StreamingPresenter
    fun getMediaService(): MapSettingsViewModel
    fun getAppInfoService(): TemplatePresenter
    fun getMessageService(): MessageService
    fun getCurrencyService(): AppUpdatePresenter
    fun getPushService(): PushService
}
