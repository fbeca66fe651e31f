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

    fun getFileService(): Navigator
    fun getWidgetService(): DateMenuPresenter

    /** The user messages screens' view model (the graph there casts it). */
    fun getMapLayerService(): UserMessageViewModel
    fun getDeviceService(): WhatsNewPresenter

    /** The presenter of a unit's video files delete screen. */
    fun getHistoryService(): VideoFilesPresenter

    /** The presenter of a unit's video settings (camera names and flags). */
    fun getLocaleService(): VideoSettingsUpdatePresenter
}
