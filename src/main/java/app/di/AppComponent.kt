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

    /** The unit-card settings' view model. */
    fun getImageService(): UnitCardConfigurationViewModel

    fun getFileService(): Navigator
    fun getWidgetService(): DateMenuPresenter

    /** The user messages screens' view model (the graph there casts it). */
    fun getMapLayerService(): UserMessageViewModel
    fun getDeviceService(): WhatsNewPresenter

    /** The notification history's presenter. */
    fun getNetworkService(): notificationhistory.NotificationsPresenter

    /** The notification details screens' presenters. */
    fun getFormService(): app.notification.NotificationPresenter
    fun getTrackingService(): app.notification2.NotificationPresenterHolder

    /** The presenter of a unit's video files delete screen. */
    fun getHistoryService(): VideoFilesPresenter

    /** The presenter of a unit's video files tab (days, files of a day). */
    fun getFilesPresenter(): app.videofiles.FilesPresenter

    /** The presenter of a unit's video settings (camera names and flags). */
    fun getLocaleService(): VideoSettingsUpdatePresenter

    /** The presenter of the PDF viewer of a generated report (share, analytics). */
    fun getStorageService(): ReportPresenter

    /** The presenter of the command form (load the command's template, send it). */
    fun getVersionService(): CommandPresenterImpl

    /** The settings screen's view model. */
    fun getThemeService(): app.settings2.SettingsViewModel

    /** The settings' account screen (log out, change account). */
    fun getGeofenceService(): app.ui.accountlist.AccountListViewModel

    /** The unit info tab sections' settings. */
    fun getCacheService(): bralavia.BralaViaViewModel

    /** The navigation bar settings. */
    fun getBillingService(): app.navbar.NavigationBarSettingsViewModel

    /** The password change form. */
    fun getTariffService(): app.settings.passwordchange.PasswordChangeViewModel

    /** The map settings' view model (the settings' map route). */
    fun getMediaService(): app.mapsettings.MapSettingsViewModel

    /** The units map's presenter. */
    fun getSyncService(): app.map.UnitsMapPresenter

    /** The map settings opened from a map. */
    fun inject(controller: app.mapsettings.MapSettingsController)
}
