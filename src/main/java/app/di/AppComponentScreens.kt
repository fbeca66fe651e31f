/*
 * Declares extra getters and one login-view injection that a graph implementing this interface
 * must provide, beside AppComponent's own members. Each getter only promises an instance of its
 * declared return type. Whether that instance is shared or new on each call is left to the
 * implementation, so callers should check the implementing graph before holding one across
 * screens.
 */
package app.di

import app.videofiles.VideoFilesFullScreenRouter
import app.videofiles.VideoFilesScreen
import app.videofiles.VideoFilesPresenterImpl
import app.streaming.StreamingPresenter
import app.streaming.StatisticsService
import app.command2.MapService
import app.pelveto.StreamsSettingsPresenter
import app.units.AccountService
import app.notifications.NotificationSettingsPresenter
import app.groups.SessionService
import app.login.LoginView
import geofence.groups.LocationService
import geofence.list.ExportService
import geofences.HttpClient
import app.log.LogService
import geofence.ui.MessageService
import geofence.ui.GeoFenceListView
import appupdate.AppUpdatePresenter
import app.link.LinkService
import app.geofence2.PushService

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
    fun inject(view: LoginView)

    /**
     * Getter names do not match their return types; callers should go by the return type, not the
     * name.
     */
    fun getAuthService(): GeoFenceListView
    /**
     * Returns LogService, as its name says.
     */
    fun getLogService(): LogService
    fun getNotificationService(): StreamsSettingsPresenter
    /**
     * The HTTP client and the Service-typed getters below return the types their names say, unlike
     * most entries in this list.
     */
    fun getHttpClient(): HttpClient
    /**
     * AccountService comes from the units package, not from account storage.
     */
    fun getAccountService(): AccountService
    fun getReportService(): NotificationSettingsPresenter
    fun getMapService(): MapService
    fun getAuthRepository(): VideoFilesPresenterImpl
    fun getDatabase(): VideoFilesScreen
    fun getStatisticsService(): StatisticsService
    /**
     * LocationService here is the geofence groups package's type, not the device location provider
     * that MainGraph builds.
     */
    fun getLocationService(): LocationService
    fun getSessionService(): SessionService
    fun getConfigService(): VideoFilesFullScreenRouter
    fun getExportService(): ExportService
    fun getLinkService(): LinkService
    fun getAnalyticsService(): StreamingPresenter
    /**
     * MessageService is the geofence UI package's type.
     */
    fun getMessageService(): MessageService
    fun getCurrencyService(): AppUpdatePresenter
    fun getPushService(): PushService
}
