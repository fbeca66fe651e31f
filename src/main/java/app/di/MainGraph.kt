package app.di

import android.content.Context
import accountlist.SavedAccounts
import app.core.CoreDependencies
import app.login.CommonLoginViewModel
import login.LoginController
import app.datemenu.DateMenuPresenter
import app.datemenu.DateMenuPresenterImpl
import app.di2.ActivityModule
import app.di2.AppModule
import app.di2.EventModule
import app.di2.NavigationArgs
import app.di2.ToolsFactory
import app.login.singlelogin.SingleLoginController
import app.login.singlelogin.SingleLoginViewModel
import app.remote.http.HttpClient
import app.session.SessionRepository
import app.storage.Database
import app.session2.BravaroRemoteApi
import app.session2.BravaroRemoteClient
import appupdate.Navigator
import be.EventObservable
import be.EventSubscriber
import com.jalberix.bravaro.presentation.MainActivity
import login.splash.SplashController
import login.splash.SplashViewModel
import okhttp3.OkHttpClient
import prefs.PreferenceStore
import java.util.concurrent.TimeUnit

/**
 * The app's graph, in the wiring AppGraph.java and app/di2 show: the root holds one instance of
 * each app-wide object (event channel, HTTP clients, remote clients, repositories); every screen
 * graph built by getComponentFactory() adds the activity and its navigation to them and makes new
 * presenters and view models over those shared objects.
 */
class MainGraph(appModule: AppModule) : MainComponent, CoreDependencies {

    private val context: Context = appModule.getContext()

    private val eventModule = EventModule()
    private val eventFactory = eventModule.provideEventFactory()
    private val eventObservable: EventObservable = eventModule.provideEventSubscriber(eventFactory)
    private val eventSubscriber: EventSubscriber = eventModule.provideEventPublisher(eventFactory)

    private val httpClient: HttpClient by lazy {
        HttpClient(
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build(),
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.MINUTES)
                .build()
        )
    }

    val remoteApi: BravaroRemoteApi by lazy { BravaroRemoteClient(httpClient) }

    val savedAccounts: SavedAccounts by lazy { SavedAccounts(context) }

    val preferenceStore: PreferenceStore by lazy { PreferenceStore(context) }

    val database: Database by lazy { Database.create(context) }

    /** The stored session and user settings, over the app's preferences and local database. */
    val sessionRepository: SessionRepository by lazy {
        SessionRepository(
            preferenceStore,
            database.itemDao(),
            database.notificationDao(),
            database.monitoringDao(),
            database.trackDao(),
        )
    }

    override fun getContext(): Context = context
    override fun getEventSubscriber(): EventSubscriber = eventSubscriber
    override fun getEventObservable(): EventObservable = eventObservable

    override fun getAppComponent(): CoreDependencies = this

    override fun getComponentFactory(): AppComponent.Factory = ScreenGraphFactory(this)

    override fun getPushFactory(): PushComponent.Factory = object : PushComponent.Factory {
        override fun build(): PushComponent = object : PushComponent {}
    }

    override fun getStreamingFactory(): StreamingComponent.Factory = object : StreamingComponent.Factory {
        override fun build(): StreamingComponent = object : StreamingComponent {}
    }

    private class ScreenGraphFactory(private val root: MainGraph) : AppComponent.Factory {
        private var module: ActivityModule? = null
        private var args: NavigationArgs? = null

        override fun withModule(module: ActivityModule): AppComponent.Factory = apply { this.module = module }

        override fun withNavigationArgs(args: NavigationArgs): AppComponent.Factory = apply { this.args = args }

        override fun build(): AppComponent = ScreenGraph(
            root,
            checkNotNull(module) { "ActivityModule must be set" },
            checkNotNull(args) { "NavigationArgs must be set" }
        )
    }

    /** Per-activity graph: new presenters and view models over the root's shared objects. */
    private class ScreenGraph(
        private val root: MainGraph,
        private val module: ActivityModule,
        private val args: NavigationArgs,
    ) : AppComponent {

        private val navigator: Navigator get() = ToolsFactory.provide(args)

        private fun showError(textRes: Int) {
            (module.activity as? MainActivity)?.let { it.showError(it.getString(textRes)) }
        }

        override fun inject(controller: SplashController) {
            controller.splashViewModel = SplashViewModel(navigator, root.remoteApi, root.savedAccounts, root.sessionRepository, ::showError)
        }

        override fun inject(controller: SingleLoginController) {
            controller.singleLoginViewModel = SingleLoginViewModel(navigator)
        }

        override fun inject(controller: LoginController) {
            controller.commonLoginViewModel = CommonLoginViewModel(navigator, root.savedAccounts, controller.mode)
        }

        override fun getFileService(): Navigator = navigator

        override fun getWidgetService(): DateMenuPresenter = DateMenuPresenterImpl(root.eventSubscriber)
    }
}
