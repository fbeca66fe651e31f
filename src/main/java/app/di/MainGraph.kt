/*
 * Wires the app by hand. The root's lazy properties build each client, store and repository on
 * first read and keep it for the life of the graph, so reading one property can build a chain of
 * others: notificationStore, for example, first builds userPreferencesStore, sessionRepository,
 * remoteApi and httpClient. getComponentFactory returns a builder that must receive an
 * ActivityModule and NavigationArgs before build(). The ScreenGraph it builds creates new
 * presenters, view models and use cases on every getter or inject call, all over the root's shared
 * objects. The push and streaming factories inject services, views and list holders in the same
 * way.
 */
package app.di

import android.content.Context
import accountlist.SavedAccounts
import app.core.CoreDependencies
import app.login.CommonLoginViewModel
import login.LoginController
import analytics.LogAnalyticsTracker
import app.blocking.AlertDateUseCase
import app.blocking.BlockedUserUseCase
import app.datemenu.DateMenuPresenter
import app.datemenu.RootPresenter
import app.expiration.AccountExpirationProvider
import app.expiration.ExpirationApiImpl
import app.expiration.ExpirationRepository
import app.interactor.AnalyticsPostEvent
import app.interactor.GetSessionInfo
import app.interactor.InfoSectionUpdateUseCase
import bralavia.InfoSectionController
import app.unitcard.UnitCardConfigurationViewModel
import app.unitcard.configuration.UnitCardConfigurationController
import app.unitcard2.PopupSensorsLoader
import app.unitcard2.UnitCardConfigurationLoader
import app.unitcard2.UnitCardConfigurationSaver
import app.report.ReportRepository
import app.command2.CommandPresenterImpl
import app.remote.commands.RemoteCommandApi
import app.batch.BravaroBatchClient
import commands.ExecuteCommand
import commands.GetCommand
import app.reports.ReportPresenter
import appupdate.ShareIntentHelper
import report.GenerateReport
import app.interactor.AppSettingsHolder
import app.interactor.CheckAppSettingForSession
import app.interactor.EnableAppFlagUseCase
import app.interactor.EnableOnboardingUseCase
import app.interactor.ExpirationInfoUseCase
import app.interactor.GetAppSettings
import app.interactor.GetLaterCountUseCase
import app.interactor.ItemStateUpdater
import app.interactor.MarkTimestampUseCase
import app.interactor.RatingPromptPolicy
import app.interactor.ReadAppFlagUseCase
import app.interactor.RecordTimeUseCase
import app.interactor.RootedDeviceTrackingUseCase
import app.interactor.SaveAppFlagUseCase
import app.interactor.SessionHolder
import app.interactor.UpdateLastSyncTime
import app.interactor.WhatsNewPolicy
import app.migration.MigrationDelegate
import app.migration2.MigrationRunUseCase
import app.preferences.SharedPreferencesStore
import app.preferences.UserSettingsStore
import app.remote.RemoteApi
import app.remote.RemoteApiClient
import app.service.AnalyticsTracker
import app.service.ExpirationProvider
import app.service.GroupVisibilityStore
import app.service.UnitRepository
import app.service.UserSettings
import app.task.SessionConfigTask
import app.userMessage.UserMessageViewModel
import app.whatsnew.WhatsNewLocales
import app.whatsnew.WhatsNewPresenter
import ge.GetFeedbackInfoUseCase
import le.NavigationMenuItemsUseCase
import network.UrlHelper
import notification.NotificationLocal
import oe.CheckPushesUseCase
import oe.GetUnreadNotificationsUseCase
import oe.PushTokenStore
import oe.RegisterPushesUseCase
import oe.UpdateFcmTokenUseCase
import oe.UpdateHuaweiPushTokenUseCase
import oe.UpdatePushesUseCase
import ve.GetUserMessagesUseCase
import ve.SetMessageReadUseCase
import ve.UserMessageStore
import java.lang.reflect.Proxy
import app.di2.ActivityModule
import app.di2.AppModule
import app.di2.EventModule
import app.di2.NavigationArgs
import app.di2.ToolsFactory
import app.login.singlelogin.SingleLoginController
import app.login.singlelogin.SingleLoginViewModel
import app.remote.http.HttpClient
import app.preferences.UserPreferencesStore
import app.service.UserPreferences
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
import app.service.VideoFileRepository
import app.video.VideoFileDataRepository
import app.video.VideoFilesService
import app.video.VideoRemoteDataSource
import app.video.usecase.GetVideoUseCase
import app.video.usecase.StartStream
import app.video.usecase.VideoFilesUseCase
import app.videoFiles.VideoFilesPresenter
import app.video.usecase.SaveVideoSettingsUseCase
import app.videosettings.VideoSettingsUpdatePresenter
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingViewFullScreen
import com.jalberix.bravaro.presentation.video.pelveto.playback.PlaybackViewFullScreen

/**
 * The app's graph, in the wiring AppGraph.java and app/di2 show: the root holds one instance of
 * each app-wide object (event channel, HTTP clients, remote clients, repositories); every screen
 * graph built by getComponentFactory() adds the activity and its navigation to them and makes new
 * presenters and view models over those shared objects.
 */
class MainGraph(appModule: AppModule) : MainComponent, CoreDependencies {

    /**
     * Taken once from AppModule; every store, the database, the location provider and the promo
     * preferences are built with this same context.
     */
    private val context: Context = appModule.getContext()

    /**
     * Created eagerly, not lazily, so both event endpoints exist as soon as the graph does, and
     * every lazy object built later gets the same ones.
     */
    private val eventModule = EventModule()
    /**
     * Both endpoints below are made from this one factory instance.
     */
    private val eventFactory = eventModule.provideEventFactory()
    /**
     * Typed as EventObservable; the repositories, the location provider and the view models take
     * this instance.
     */
    private val eventObservable: EventObservable = eventModule.provideEventSubscriber(eventFactory)
    /**
     * Typed as EventSubscriber; the presenters and RootPresenter take this instance, and every
     * screen graph reaches it through root.
     */
    private val eventSubscriber: EventSubscriber = eventModule.provideEventPublisher(eventFactory)

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first reads still build only one
     * HttpClient. Each OkHttpClient.Builder().build() gets its own connection pool and dispatcher,
     * so the two clients share no connections. Both wait 30 s to connect; the first gives up on a
     * read after 30 s, the second after 5 minutes (300 s).
     */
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

    /**
     * Reading remoteApi builds httpClient first; the splash and account list view models use it,
     * and userPreferencesStore takes it too.
     */
    val remoteApi: BravaroRemoteApi by lazy { BravaroRemoteClient(httpClient) }

    /**
     * The saved accounts list: the splash, login and account list view models all hold this one
     * instance.
     */
    val savedAccounts: SavedAccounts by lazy { SavedAccounts(context) }

    /**
     * One PreferenceStore for the graph; the session, settings, expiry and address stores all read
     * and write through it.
     */
    val preferenceStore: PreferenceStore by lazy { PreferenceStore(context) }

    /**
     * Database.create runs once per graph. Every DAO used below comes from this instance, so
     * classes that build their own wrappers still read and write the same tables.
     */
    val database: Database by lazy { Database.create(context) }

    /** The stored session and user settings, over the app's preferences and local database. */
    val sessionRepository: SessionRepository by lazy {
        // Holds four DAOs besides the preference store. Everything that needs the stored session
        // shares this instance, including the push use cases and several presenters.
        SessionRepository(
            preferenceStore,
            database.itemDao(),
            database.notificationDao(),
            database.monitoringDao(),
            database.trackDao(),
        )
    }

    /** The user's preferences over the stored session, as the use cases read them. */
    val userPreferences: UserPreferences get() = userPreferencesStore

    /** The same object as userPreferences; it also takes the migrated settings (SettingsRepo2). */
    private val userPreferencesStore: UserPreferencesStore by lazy { UserPreferencesStore(context, preferenceStore, sessionRepository, remoteApi) }

    /** The app's own settings (rate and what's-new prompts, theme, ...). */
    val userSettings: UserSettings by lazy { UserSettingsStore(context, preferenceStore) }

    /**
     * Every AnalyticsPostEvent and TrackScreenView built by the screen graphs and the streaming
     * component wraps this one tracker.
     */
    val analyticsTracker: AnalyticsTracker by lazy { LogAnalyticsTracker() }

    /** The remote calls for mobile app (push) registration, notifications and data flags. */
    val remoteClient: RemoteApi by lazy { RemoteApiClient(httpClient) }

    /** The video server: live and archive streams, recorded files and their tags. */
    val videoFilesService: VideoFilesService by lazy { VideoRemoteDataSource(httpClient) }

    /**
     * StartStream uses videoFilesService directly, while GetVideoUseCase, the video files use
     * cases and the playback settings go through this repository over the same service.
     */
    val videoFileRepository: VideoFileRepository by lazy { VideoFileDataRepository(videoFilesService) }

    /**
     * The ExpirationApiImpl and ExpirationRepository inside are built here and can only be reached
     * through this provider; RootPresenter and the settings view model both use them through
     * ExpirationInfoUseCase.
     */
    val expirationProvider: ExpirationProvider by lazy {
        AccountExpirationProvider(ExpirationRepository(ExpirationApiImpl(httpClient), UrlHelper()), preferenceStore, userSettings)
    }

    /**
     * Shared by the push services' token use cases, RootPresenter's push use cases and the
     * settings view model, so a token stored by one is what the others read.
     */
    val pushTokenStore: PushTokenStore by lazy { PushTokenStore(context) }

    /** The app settings the settings and map screens change (app.service.VideoSettings). */
    val appSettingsStore: app.service.VideoSettings by lazy { app.settings.AppSettingsStore(context, preferenceStore, sessionRepository) }

    /** The notifications (templates) of the user's resources on the server, and the user's push flag. */
    val notificationStore: app.service.NotificationStore by lazy {
        // The first read builds userPreferences, and with it userPreferencesStore,
        // sessionRepository, remoteApi and httpClient, before building the store itself.
        app.notifications.ServerNotificationStore(context, httpClient, remoteClient, userPreferences)
    }

    /** The server's report calls (templates, runs, export); keeps the last run's result. */
    val reportRepository: ReportRepository by lazy { ReportRepository(httpClient, userPreferences) }

    /** The server's command calls (templates of a device type, sending) and its batch call. */
    val commandApi: RemoteCommandApi by lazy { RemoteCommandApi(httpClient) }
    /**
     * remoteUnits and trackRepository build their own BravaroBatchClient over the same httpClient;
     * this instance goes to ExecuteCommand and unitHistory.
     */
    val batchClient: BravaroBatchClient by lazy { BravaroBatchClient(httpClient) }

    /**
     * SetMessageReadUseCase writes read flags here, and userMessageRepository keeps its messages
     * in the same instance.
     */
    val userMessageStore: UserMessageStore by lazy { UserMessageStore(context) }

    /** The user (CMS) messages on the server; the store keeps them on the device. */
    val userMessageRepository: app.service.UserMessageRepository by lazy { ve.UserMessageRemoteRepository(httpClient, userPreferences, userMessageStore) }

    /** The view model of the app's activity (MainActivity.getViewModel()). */
    fun mainViewModel() = main.MainViewModel(GetUserMessagesUseCase(userMessageRepository, userPreferences), eventObservable)

    /** The notification history kept on the device, with the server's new messages brought in. */
    val notificationMessages: oe.NotificationMessages by lazy {
        // Refers to notificationRepository and unitEventListener, which are declared further down.
        // Because all three are lazy, declaration order does not matter, and the first read here
        // also builds the listener, unitRepository and remoteUnits.
        oe.NotificationMessages(
            notificationRepository,
            database.notificationDao(),
            unitEventListener,
            userPreferences
        )
    }

    val notificationRepository: app.notification.NotificationRepository by lazy {
        // Works over the same notificationDao as notificationMessages, the push use cases and
        // migrationSource.
        app.notification3.NotificationRepositoryImpl(database.notificationDao())
    }

    /** The earlier version's values for the settings migration. */
    val migrationSource: MigrationDelegate by lazy {
        // Builds its own SharedPreferencesStore and NotificationLocal; only MigrationRunUseCase,
        // inside RootPresenter, reads it.
        MigrationDelegate(SharedPreferencesStore(context), NotificationLocal(database.notificationDao()))
    }

    /** The server's units, groups and data flags. */
    val remoteUnits: app.unit.remote.UnitRepository by lazy {
        // Each sub-client here is a new instance over the shared httpClient. The repository itself
        // is shared by unitRepository, unitEventListener, monitoringListBatch, the splash view
        // model and the unit edit screen.
        app.unit.remote.UnitRepository(
            bravaro.remote.api.RemoteApiImpl(httpClient),
            app.events.api.EventSubscriptionApiImpl(httpClient),
            app.batch.BravaroBatchClient(httpClient),
            UrlHelper(),
        )
    }

    /**
     * The units: the server's units, groups and data flags (app/unit/remote/UnitRepository) kept in
     * the local Room store (app/unit/UnitRepository), as app/unit/repository/ItemDataRepository joins them.
     */
    val unitRepository: UnitRepository by lazy {
        // The local store passed here is a new app.unit.UnitRepository. unitEventListener builds
        // another over the same four DAOs, so the two share tables but not any state held in the
        // wrapper objects.
        app.unit.repository.ItemDataRepository(
            remoteUnits,
            app.unit.UnitRepository(database.itemDao(), database.unitStateDao(), database.commandDao(), database.monitoringDao()),
            sessionRepository,
            eventObservable,
        )
    }

    /**
     * The unit event listening (started and stopped by ItemStateUpdater; it also keeps the monitored groups).
     */
    val groupVisibilityStore: GroupVisibilityStore get() = unitEventListener

    /** One listening to the server's events for the units and the notification history (see UnitEventListener). */
    private val unitEventListener: app.service.UnitEventListener by lazy {
        // Takes both a local wrapper and the joined unitRepository; notificationMessages and
        // groupVisibilityStore both hand out this one listener.
        app.service.UnitEventListener(
            remoteUnits,
            app.unit.UnitRepository(database.itemDao(), database.unitStateDao(), database.commandDao(), database.monitoringDao()),
            unitRepository,
            userPreferences,
            eventObservable,
            sessionRepository,
        )
    }

    /** The user's geofences and geofence groups from the server, kept between screens. */
    val geoFenceService: app.service.GeoFenceService by lazy { app.geofence.GeoFenceRepository(httpClient, userPreferences) }

    /**
     * The tracks (app.service.TrackRepository): the server's track layer, events and messages
     * (tracks/TracksRepository), the points kept in Room, addresses from the geocoder.
     */
    val trackRepository: app.service.TrackRepository by lazy {
        // The remote part, the Room part over trackDao and the geocoder are built inline and can
        // only be reached through this repository. The map, the track setup and the track player
        // share it, so the player reads what the setup built.
        app.track.TrackRepository2(
            tracks.TracksRepository(BravaroBatchClient(httpClient), app.events.api.EventSubscriptionApiImpl(httpClient), remoteapi.BravaroApiClient(httpClient), UrlHelper()),
            app.track2.TrackRepositoryImpl(database.trackDao()),
            app.geocode.AddressResolver(app.geocode.GisApiClient(httpClient), UrlHelper()),
            sessionRepository,
        )
    }
    /** A unit's events of a day for the unit screen's history tab (the server's events and messages calls). */
    val unitHistory: app.service.UnitEventRepository by lazy {
        // HistoryDataRepository gets the shared batchClient but its own EventSubscriptionApiImpl
        // and UrlHelper.
        app.history2.UnitHistoryRepository(
            app.history2.HistoryDataRepository(batchClient, app.events.api.EventSubscriptionApiImpl(httpClient), UrlHelper()),
            sessionRepository,
            userPreferences,
        )
    }

    /** The device's location (LOCATION_UPDATE on each new fix), for the maps' location button. */
    val locationProvider: app.service.LocationProvider by lazy {
        // The map's listen and get-location use cases share this provider, so both work from the
        // same device fixes.
        app.location.LocationDataRepository(app.location.DeviceLocationProvider(context), eventObservable)
    }

    /** The user's monitoring list on the server. */
    val monitoringListBatch: app.service.ReportListener by lazy {
        // Monitoring list writes from the visibility screen, the monitoring presenter and the
        // auto-fill use case all go through this instance.
        app.monitoring.MonitoringListBatch(
            remoteUnits,
            userPreferences,
        )
    }

    /** The unit card's view model (app.unitcard.InfoContent). */
    fun unitInfoViewModel() = unitinfo.UnitInfoViewModel(
        UnitCardConfigurationLoader(userPreferences), unitRepository, AnalyticsPostEvent(analyticsTracker),
        app.address.AddressRepository(app.geocode.AddressResolver(app.geocode.GisApiClient(httpClient), UrlHelper()), app.address.AddressCache(), preferenceStore),
        geoFenceService)

    /** Where the promo cards of the unit list keep whether they were shown. */
    private val promoPreferences by lazy { context.getSharedPreferences("promo", Context.MODE_PRIVATE) }

    /**
     * Returns a java.lang.reflect.Proxy that implements the interface type. Every call on it
     * throws UnsupportedOperationException naming the type and the method, including Object's
     * equals, hashCode and toString. Passing a class instead of an interface makes
     * newProxyInstance throw IllegalArgumentException.
     */
    private fun <T> notInBuild(type: Class<T>): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            throw UnsupportedOperationException(
                "${type.simpleName}.${method.name}: the unit event listening is not in the build yet"
            )
        }
    )

    /**
     * The CoreDependencies members hand out the root's own fields, so narrower components get the
     * same context and event endpoints as every screen graph.
     */
    override fun getContext(): Context = context
    override fun getEventSubscriber(): EventSubscriber = eventSubscriber
    override fun getEventObservable(): EventObservable = eventObservable

    /**
     * Returns the graph itself, not a separate object.
     */
    override fun getCoreDependencies(): CoreDependencies = this

    /**
     * Returns a new factory on each call, so the module and arguments set for one activity never
     * carry over to the next build.
     */
    override fun getComponentFactory(): AppComponent.Factory = ScreenGraphFactory(this)

    /**
     * Each build gives a component with no state of its own. Every inject call builds a new
     * notification service with its own NotificationBuilder and use cases, all over the shared
     * token store, notification DAO and session.
     */
    override fun getPushFactory(): PushComponent.Factory = object : PushComponent.Factory {
        override fun build(): PushComponent = object : PushComponent {
            override fun inject(service: com.jalberix.bravaro.pushes.FirebasePushService) {
                // The service's field is only set here, so the service can use it only after
                // inject has run.
                service.notificationService = notifications.FcmService(notificationBuilder(), UpdateFcmTokenUseCase(pushTokenStore),
                    eventObservable, usecases.ReceiveNotificationUseCase(database.notificationDao()),
                    GetUnreadNotificationsUseCase(database.notificationDao(), sessionRepository))
            }

            override fun inject(service: com.jalberix.bravaro.pushes.HuaweiPushService) {
                // Mirrors the other push service with its own token use case; both feed the same
                // notification DAO and event channel.
                service.huaweiNotificationService = notifications.HuaweiPushService2(notificationBuilder(),
                    UpdateHuaweiPushTokenUseCase(pushTokenStore), eventObservable,
                    usecases.ReceiveNotificationUseCase(database.notificationDao()),
                    GetUnreadNotificationsUseCase(database.notificationDao(), sessionRepository))
            }
        }
    }

    /** Builds the system notification of a push (both push services use it). */
    private fun notificationBuilder() =
        notifications.NotificationBuilder(context, userPreferences, notificationStore, appSettingsStore)

    /**
     * The components built here hold no state; each inject call makes new use cases over the
     * shared video service, repositories and preferences.
     */
    override fun getStreamingFactory(): StreamingComponent.Factory = object : StreamingComponent.Factory {
        override fun build(): StreamingComponent = object : StreamingComponent {
            override fun inject(view: StreamingViewFullScreen) {
                // The full-screen and embedded stream views each get their own StartStream over
                // the same service.
                view.startStreamUseCase = StartStream(videoFilesService, userPreferences)
            }

            override fun inject(view: com.jalberix.bravaro.presentation.support.views.streaming.StreamingView) {
                view.startStreamUseCase = StartStream(videoFilesService, userPreferences)
            }

            override fun inject(view: PlaybackViewFullScreen) {
                // Playback goes through videoFileRepository, while live streams use the service
                // directly.
                view.getStreamLinkFromDevice = GetVideoUseCase(videoFileRepository, userPreferences)
            }

            override fun inject(holder: groups.ItemViewHolder) {
                // Each list holder gets its own unit initialization and its own unit card view
                // model, because unitInfoViewModel() builds a new one on every call; rows share no
                // card state.
                holder.unitInitialization = app.interactor.UnitInitialization(unitRepository)
                holder.unitCardViewModel = unitInfoViewModel()
            }

            override fun inject(adapter: app.monitoring2.UnitsListAdapter) {
                // The monitoring list adapter gets analytics as well, and a unit card view model
                // of its own, separate from any holder's.
                adapter.analyticsPostEvent = AnalyticsPostEvent(analyticsTracker)
                adapter.unitInitialization = app.interactor.UnitInitialization(unitRepository)
                adapter.unitCardViewModel = unitInfoViewModel()
            }

            override fun inject(holder: geofence.ui.GeoFenceViewHolder) {
                // Geofence rows only need analytics.
                holder.analyticsPostEvent = AnalyticsPostEvent(analyticsTracker)
            }
        }
    }

    /**
     * Collects the activity module and the navigation arguments, then builds a ScreenGraph over
     * the root. withModule and withNavigationArgs return the same factory, so they can be chained
     * in either order.
     */
    private class ScreenGraphFactory(private val root: MainGraph) : AppComponent.Factory {
        /**
         * Both stay null until their setter runs; build checks them.
         */
        private var module: ActivityModule? = null
        private var args: NavigationArgs? = null

        override fun withModule(module: ActivityModule): AppComponent.Factory = apply { this.module = module }

        override fun withNavigationArgs(args: NavigationArgs): AppComponent.Factory = apply { this.args = args }

        /**
         * checkNotNull throws IllegalStateException with the given message if either setter was
         * skipped. Calling build twice gives two graphs over the same module and arguments.
         */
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

        /**
         * A getter, not a stored value: ToolsFactory.provide(args) runs on every read of
         * navigator, including each presenter built below.
         */
        private val navigator: Navigator get() = ToolsFactory.provide(args)

        /**
         * The message is shown only when the module's activity is a MainActivity; for any other
         * activity the error is dropped without notice.
         */
        private fun showError(textRes: Int) {
            (module.activity as? MainActivity)?.let { it.showError(it.getString(textRes)) }
        }

        override fun inject(controller: SplashController) {
            // ::showError is bound to this screen graph, so the splash view model's errors go to
            // the activity this graph was built for.
            controller.splashViewModel = SplashViewModel(navigator, root.remoteApi, root.remoteUnits, root.savedAccounts, root.sessionRepository, ::showError)
        }

        override fun inject(controller: SingleLoginController) {
            // Only the navigator is needed for single login.
            controller.singleLoginViewModel = SingleLoginViewModel(navigator)
        }

        override fun inject(controller: LoginController) {
            // controller.mode is read when inject runs, so the controller must have its mode
            // before injection; a later change does not reach the view model.
            controller.commonLoginViewModel = CommonLoginViewModel(navigator, root.savedAccounts, controller.mode)
        }

        override fun inject(controller: InfoSectionController) {
            // Builds a new BralaViaViewModel on each injection; getBralaViaViewModel builds
            // another one from the same arguments, so the two share no state.
            controller.bralaViaViewModel = bralavia.BralaViaViewModel(
                GetSessionInfo(root.userPreferences), InfoSectionUpdateUseCase(root.userPreferences), root.eventObservable)
        }

        override fun inject(controller: UnitCardConfigurationController) {
            // The card configuration controller only records analytics.
            controller.analyticsPostEvent = AnalyticsPostEvent(root.analyticsTracker)
        }

        override fun inject(view: app.visibility.VisibilityView) = with(root) {
            // Gets unitRepository, monitoringListBatch, groupVisibilityStore and the tracker from
            // the root, so selection changes made here act on the same instances the monitoring
            // screen uses.
            view.viewModel = app.visibility.ContentVisibilityViewModel(
                unitRepository, userPreferences, app.interactor.GetItemsWithTotal(unitRepository),
                app.interactor.UpdateItemSelection(unitRepository, monitoringListBatch, groupVisibilityStore, userPreferences, analyticsTracker),
            )
        }

        override fun inject(controller: unitedit.UnitEditController) = with(root) {
            // The view model and the two use cases set below all read the shared userPreferences.
            controller.viewModel = unitedit.UnitEditViewModel(
                app.monitoring.UpdateItemUseCase(unitRepository), app.interactor.GetUnitIcons(userSettings, userPreferences, remoteUnits))
            controller.isNeedToShowIconPromo = app.interactor.ReportsCutoffUseCase(userPreferences)
            controller.setDoNotShowIconTooltip = app.interactor.ClearSessionFlag(userPreferences)
        }

        /**
         * A new view model on each call, given MainGraph's context as it is.
         */
        override fun getUnitCardConfigurationViewModel(): UnitCardConfigurationViewModel = UnitCardConfigurationViewModel(
            root.context,
            UnitCardConfigurationLoader(root.userPreferences),
            UnitCardConfigurationSaver(root.userPreferences),
            PopupSensorsLoader(root.unitRepository),
        )

        /**
         * Exposes the same per-read navigator that the presenters here get.
         */
        override fun getAppNavigator(): Navigator = navigator

        override fun getDateMenuPresenter(): DateMenuPresenter = with(root) {
            // Every argument is a new use case over the root's shared stores. Many share
            // userSettings, so a flag written by one (rate, survey, first start) is read by
            // another in the same run. The parameter named sessionRepository gets userPreferences,
            // not the root's sessionRepository, and migrateSettingsIfNeeded takes
            // userPreferencesStore by its concrete type.
            RootPresenter(
                context = context,
                listenEvents = ItemStateUpdater(groupVisibilityStore),
                isFirstStart = ReadAppFlagUseCase(userSettings),
                checkWhatsNew = WhatsNewPolicy(userSettings, WhatsNewLocales()),
                checkRateMeDialog = RatingPromptPolicy(userSettings),
                checkSurveyDialog = AppSettingsHolder(userSettings),
                setRateLaterDate = MarkTimestampUseCase(userSettings),
                setAccountExpirationAlertShownDate = UpdateLastSyncTime(userSettings),
                setSurveyLaterDate = RecordTimeUseCase(userSettings),
                setNeverShowRateDialog = EnableAppFlagUseCase(userSettings),
                setNeverShowSurveyDialog = EnableOnboardingUseCase(userSettings),
                getFeedbackInfo = GetFeedbackInfoUseCase(userPreferences),
                getLaterCount = GetLaterCountUseCase(userSettings),
                getSurveyLaterCount = CheckAppSettingForSession(userSettings, userPreferences),
                setIsFirstStart = SaveAppFlagUseCase(userSettings),
                subscriber = eventSubscriber,
                checkAccountExpiration = ExpirationInfoUseCase(expirationProvider),
                loadSettings = GetAppSettings(userPreferences),
                getUserMessages = GetUserMessagesUseCase(userMessageRepository, userPreferences),
                appNavigator = navigator,
                intentNavigator = args.intent,
                setMessageRead = SetMessageReadUseCase(userMessageStore),
                checkPushes = CheckPushesUseCase(pushTokenStore, sessionRepository),
                registerPushes = RegisterPushesUseCase(pushTokenStore, remoteClient, sessionRepository),
                updatePushes = UpdatePushesUseCase(pushTokenStore, remoteClient, sessionRepository),
                updateFcmToken = UpdateFcmTokenUseCase(pushTokenStore),
                updateHuaweiPushToken = UpdateHuaweiPushTokenUseCase(pushTokenStore),
                getBravaroLocalExpiredDate = AlertDateUseCase(userPreferences),
                getUnreadNotifications = GetUnreadNotificationsUseCase(database.notificationDao(), sessionRepository),
                migrateSettingsIfNeeded = MigrationRunUseCase(migrationSource, userPreferencesStore, pushTokenStore),
                getLocalExpirationInfo = BlockedUserUseCase(userPreferences),
                analyticsPostEvent = AnalyticsPostEvent(analyticsTracker),
                ifDeviceRootedSendAnalyticsEvent = RootedDeviceTrackingUseCase(analyticsTracker, userSettings),
                getNavigationMenuItems = NavigationMenuItemsUseCase(userPreferences),
                updateSessionItems = SessionConfigTask(unitRepository, userPreferences),
                notificationsTabEnabled = SessionHolder(userPreferences),
                sessionRepository = userPreferences,
            )
        }

        override fun getUserMessageViewModel(): UserMessageViewModel = with(root) {
            // A new view model on each call; it and RootPresenter use separate
            // GetUserMessagesUseCase instances over the same message repository and store.
            UserMessageViewModel(
                GetUserMessagesUseCase(userMessageRepository, userPreferences),
                SetMessageReadUseCase(userMessageStore),
                userPreferences,
                eventObservable,
            )
        }

        /**
         * Needs only the navigator.
         */
        override fun getWhatsNewPresenter(): WhatsNewPresenter = WhatsNewPresenter(navigator)

        /**
         * Reads the launching intent from args.intent, so it sees the intent of the activity this
         * graph belongs to.
         */
        override fun getNotificationDetailPresenter(): app.notification.NotificationPresenter =
            app.notification.NotificationPresenter(root.eventSubscriber, navigator, args.intent)

        /**
         * Built with no dependencies; each call gives a separate holder.
         */
        override fun getNotificationPresenterHolder(): app.notification2.NotificationPresenterHolder =
            app.notification2.NotificationPresenterHolder()

        override fun getNotificationsPresenter(): notificationhistory.NotificationsPresenter = with(root) {
            // The history use cases all share notificationMessages, and most also get
            // notificationRepository, so read and removed marks land in one store.
            // sessionRepository again receives userPreferences.
            notificationhistory.NotificationsPresenter(
                subscriber = eventSubscriber,
                navigator = navigator,
                refreshNotificationMessages = oe.RefreshNotificationMessagesUseCase(notificationMessages),
                getNextNotificationMessages = oe.GetNextNotificationMessagesUseCase(notificationMessages, notificationRepository),
                getServerTimeWithZone = app.interactor.GetServerTimeUseCase(userPreferences),
                getAllNotificationNames = oe.GetAllNotificationNamesUseCase(notificationMessages, notificationRepository),
                getNewNotificationMessages = oe.GetNewNotificationMessagesUseCase(notificationMessages),
                markAllNotificationMessagesAsRead = oe.MarkAllNotificationMessagesAsReadUseCase(notificationMessages, notificationRepository),
                markNotificationsRemoved = oe.MarkNotificationsRemovedUseCase(notificationMessages, notificationRepository),
                markNotificationsRemovedExcept = oe.MarkNotificationsRemovedExceptUseCase(notificationMessages, notificationRepository),
                getUnreadNotificationNames = oe.GetUnreadNotificationNamesUseCase(notificationMessages),
                analyticsTrackScreen = app.interactor.TrackScreenView(analyticsTracker),
                analyticsPostEvent = AnalyticsPostEvent(analyticsTracker),
                sessionRepository = userPreferences,
            )
        }

        /**
         * The files list reads through the shared videoFileRepository.
         */
        override fun getVideoFilesPresenter(): VideoFilesPresenter =
            VideoFilesPresenter(root.eventSubscriber, VideoFilesUseCase(root.videoFileRepository, root.userPreferences))

        /**
         * Combines video files, units and session data for requesting a file.
         */
        override fun getFilesPresenter(): app.videofiles.FilesPresenter = app.videofiles.FilesPresenter(
            root.eventSubscriber, navigator, app.interactor.GetSessionFlag(root.userPreferences),
            app.video.usecase.VideoRequestUseCase(root.videoFileRepository, root.unitRepository, root.userPreferences),
        )

        override fun getVideoPresenter(): app.videofiles.VideoPresenter = with(root) {
            // Built as VideoFilesPresenterImpl and returned as VideoPresenter; stream settings are
            // read and written through appSettingsStore.
            app.videofiles.VideoFilesPresenterImpl(
                app.interactor.CurrentUnitProvider(userPreferences), eventSubscriber, navigator,
                app.video.usecase.ExecuteVideoCommandUseCase(unitRepository, userPreferences),
                app.video.usecase.ItemPositionUseCase(unitRepository),
                app.video.usecase.UpdateUnitStreamsSettingsUseCase(appSettingsStore),
                app.video.usecase.GetVideoSettingsUseCase(appSettingsStore),
                AnalyticsPostEvent(analyticsTracker),
                app.video.usecase.GetUnitParametersUseCase(unitRepository),
            )
        }

        override fun getUnitStreamPresenter(): app.streaming.UnitStreamPresenter = with(root) {
            // This presenter, unlike most, gets the root's sessionRepository directly.
            app.streaming.UnitStreamPresenter(eventSubscriber, sessionRepository, app.interactor.CurrentUnitProvider(userPreferences))
        }

        override fun getVideoTimelinePresenter(): app.playback.VideoTimelinePresenter = with(root) {
            // This UnitCommandRepository gets the command DAO, commandApi and userPreferences,
            // while other screens build it over the DAO alone.
            app.playback.VideoTimelinePresenter(
                eventSubscriber, navigator, app.interactor.GetSessionFlag(userPreferences),
                app.video.usecase.SendVideoCommandUseCase(app.command.UnitCommandRepository(database.commandDao(), commandApi, userPreferences), unitRepository, userPreferences),
                app.interactor.CurrentUnitProvider(userPreferences), userPreferences, AnalyticsPostEvent(analyticsTracker),
            )
        }

        override fun getVideoPlaybackPresenter(): app.playback.VideoPlaybackPresenter = with(root) {
            // getUnitSelection() is this graph's own getter, so the presenter gets a new
            // GetUnitParametersUseCase.
            app.playback.VideoPlaybackPresenter(
                app.interactor.CurrentUnitProvider(userPreferences), sessionRepository, eventSubscriber,
                app.video.usecase.ItemPositionUseCase(unitRepository),
                app.video.usecase.AddVideoSettingsUseCase(videoFileRepository, userPreferences), AnalyticsPostEvent(analyticsTracker),
                getUnitSelection(),
            )
        }

        override fun inject(fragment: app.playback.VideoPlaybackFragment) = with(root) {
            // The playback fragment gets the same kind of stream link use case as the full-screen
            // playback view.
            fragment.getStreamLinkFromDevice = GetVideoUseCase(videoFileRepository, userPreferences)
        }

        /**
         * Builds a new use case on each call; the playback presenter gets its own through here
         * too.
         */
        override fun getUnitSelection() = app.video.usecase.GetUnitParametersUseCase(root.unitRepository)

        /**
         * Every instance wraps the same listener behind groupVisibilityStore.
         */
        override fun getEventListening() = ItemStateUpdater(root.groupVisibilityStore)

        /**
         * Reads unit stream settings from the shared appSettingsStore.
         */
        override fun getStreamsSettings() = app.video.usecase.GetUnitStreamsSettingsUseCase(root.appSettingsStore)

        override fun getStreamsSettingsPresenter(): app.pelveto.PelveToPresenter = with(root) {
            // The save and get use cases share appSettingsStore, so settings saved here are what
            // GetUnitStreamsSettingsUseCase reads back.
            app.pelveto.StreamsSettingsPresenter(
                eventSubscriber, app.video.usecase.SaveUnitStreamsSettingsUseCase(appSettingsStore),
                app.video.usecase.GetUnitStreamsSettingsUseCase(appSettingsStore), navigator,
            )
        }

        override fun getVideoFilesFullScreenPresenter(): app.videofiles.FilesPresenterView = with(root) {
            // Built as VideoFilesFullScreenRouter and returned as FilesPresenterView.
            app.videofiles.VideoFilesFullScreenRouter(
                eventSubscriber, app.interactor.CurrentUnitProvider(userPreferences),
                app.video.usecase.ItemPositionUseCase(unitRepository),
            )
        }

        override fun getUnitHistoryPresenter(): app.oblalio.UnitHistoryPresenter = with(root) {
            // History comes from unitHistory, report runs from the shared reportRepository.
            app.oblalio.UnitHistoryPresenter(
                app.interactor.GetHistory(unitHistory),
                app.interactor.GetEvents(notInBuild(app.service.PositionRepository::class.java)),
                app.interactor.GetSessionFlag(userPreferences),
                app.interactor.GetReportById(reportRepository),
                AnalyticsPostEvent(analyticsTracker),
                eventSubscriber,
            )
        }

        override fun getObneNexPresenter(): app.obnenex.ObneNexPresenterImpl = with(root) {
            // Unit commands here come from a UnitCommandRepository over the command DAO only.
            app.obnenex.ObneNexPresenterImpl(
                app.video.usecase.GetUnitsWithVideoUseCase(unitRepository, app.command.UnitCommandRepository(database.commandDao())),
                eventSubscriber, navigator, app.interactor.TrackScreenView(analyticsTracker),
            )
        }

        /**
         * Video settings are saved through the shared unitRepository.
         */
        override fun getVideoSettingsPresenter(): VideoSettingsUpdatePresenter =
            VideoSettingsUpdatePresenter(SaveVideoSettingsUseCase(root.unitRepository))

        /** Generated reports are written under the app's cache (reports/) for the PDF viewer. */
        override fun getReportPresenter(): ReportPresenter = ReportPresenter(
            GenerateReport(root.reportRepository, java.io.File(root.context.cacheDir, "reports")),
            ShareIntentHelper(module.activity),
            AnalyticsPostEvent(root.analyticsTracker),
        )

        /** The reports tab: the report settings screen (its PDFs go where the viewer's do), its template and object lists. */
        override fun getReportsPresenter(): app.reports.ReportsPresenter = with(root) {
            // Its GenerateReport writes to the same cacheDir/reports directory as
            // getReportPresenter's, so the two presenters share report files.
            app.reports.ReportsPresenter(
                context, reportRepository, unitRepository, userPreferences,
                GenerateReport(reportRepository, java.io.File(context.cacheDir, "reports")),
                navigator, eventObservable, eventSubscriber,
            )
        }

        /**
         * Templates come from the shared reportRepository.
         */
        override fun getTemplatePresenter(): app.reports.TemplatePresenter =
            app.reports.TemplatePresenter(usecases.GetTemplatesUseCase(root.reportRepository), root.eventSubscriber)

        /**
         * Reads units from the shared unitRepository.
         */
        override fun getTransportService(): app.reports.TransportService =
            app.reports.TransportService(root.unitRepository, root.eventSubscriber)

        override fun getCommandPresenter(): CommandPresenterImpl = with(root) {
            // GetCommand and ExecuteCommand each get their own UrlHelper; ExecuteCommand also gets
            // the shared batchClient.
            CommandPresenterImpl(
                GetCommand(commandApi, userPreferences, UrlHelper()),
                ExecuteCommand(commandApi, batchClient, userPreferences, UrlHelper()),
                AnalyticsPostEvent(analyticsTracker),
            )
        }

        /**
         * Joins the shared units with a command repository over the command DAO.
         */
        override fun getUnitCommands(): commands.GetUnitCommands =
            commands.GetUnitCommands(root.unitRepository, app.command.UnitCommandRepository(root.database.commandDao()))

        override fun getSettingsViewModel(): app.settings2.SettingsViewModel = with(root) {
            // An app process's applicationContext is its Application, so the cast holds. The view
            // model gets push register, unregister and update use cases over the shared
            // pushTokenStore and remoteClient.
            app.settings2.SettingsViewModel(
                context.applicationContext as android.app.Application,
                app.interactor.CurrentUserUseCase(userPreferences),
                GetAppSettings(userPreferences),
                app.interactor.SettingsEnabledPolicy(appSettingsStore),
                userPreferences,
                GetUserMessagesUseCase(userMessageRepository, userPreferences),
                ExpirationInfoUseCase(expirationProvider),
                app.interactor.MapSettingsUpdate(appSettingsStore, analyticsTracker),
                args.intent,
                eventSubscriber,
                AnalyticsPostEvent(analyticsTracker),
                CheckPushesUseCase(pushTokenStore, sessionRepository),
                UpdateFcmTokenUseCase(pushTokenStore),
                UpdateHuaweiPushTokenUseCase(pushTokenStore),
                app.interactor.GetSessionStatus(notificationStore),
                app.interactor.SetSessionFlagUseCase(notificationStore),
                RegisterPushesUseCase(pushTokenStore, remoteClient, sessionRepository),
                oe.UnregisterPushesUseCase(pushTokenStore, remoteClient, sessionRepository),
                UpdatePushesUseCase(pushTokenStore, remoteClient, sessionRepository),
            )
        }

        /**
         * Uses the same savedAccounts and remoteApi as the splash screen.
         */
        override fun getAccountListViewModel(): app.ui.accountlist.AccountListViewModel =
            app.ui.accountlist.AccountListViewModel(navigator, root.savedAccounts, root.userPreferences, root.remoteApi)

        /**
         * Builds a separate instance from the one injected into InfoSectionController.
         */
        override fun getBralaViaViewModel(): bralavia.BralaViaViewModel = bralavia.BralaViaViewModel(
            GetSessionInfo(root.userPreferences), InfoSectionUpdateUseCase(root.userPreferences), root.eventObservable)

        /**
         * Menu items are read from userPreferences, with updates arriving through eventObservable.
         */
        override fun getNavigationBarSettingsViewModel(): app.navbar.NavigationBarSettingsViewModel = app.navbar.NavigationBarSettingsViewModel(
            NavigationMenuItemsUseCase(root.userPreferences), root.userPreferences, root.eventObservable)

        /**
         * PasswordChanger and its service are new on each call, over the shared httpClient.
         */
        override fun getPasswordChangeViewModel(): app.settings.passwordchange.PasswordChangeViewModel =
            app.settings.passwordchange.PasswordChangeViewModel(
                app.user.password.PasswordChanger(app.remote.user.UpdatePasswordServiceImpl(root.httpClient), UrlHelper()),
                root.userPreferences,
            )

        override fun getMapSettingsViewModel(): app.mapsettings.MapSettingsViewModel = with(root) {
            // A new view model on each call; layer changes go through MapLayerUpdate, with
            // everything other than the reset forwarded to appSettingsStore.
            app.mapsettings.MapSettingsViewModel(
                context,
                GetAppSettings(userPreferences),
                // The layer list's reset when the app is left (MapLayersScreen, ON_STOP) reaches MapLayerUpdate with
                // nothing set: each layer and switch is stored as it is picked, so that path holds nothing unsaved and
                // its reset undoes no stored setting (the account change's reset through MapSettingsUpdate stays whole).
                app.interactor.MapLayerUpdate(object : app.service.VideoSettings by appSettingsStore {
                    // Every other VideoSettings member is delegated to appSettingsStore through
                    // by, so only this reset behaves differently.
                    override fun resetVideoSettings() = Unit
                }, analyticsTracker),
                eventObservable,
                AnalyticsPostEvent(analyticsTracker),
                app.interactor.GetGeoFenceCount(unitRepository),
                userPreferences,
            )
        }

        /** The units map's presenter (app/map/BaseMapController). */
        override fun groupsPresenter(): groups.GroupsPresenter = with(root) {
            // The promo use cases share promoPreferences with the monitoring presenter, so a card
            // or swipe promo hidden on one screen is stored for the other as well.
            groups.GroupsPresenterImpl(
                context,
                app.interactor.GetUnitStates2(unitRepository, userPreferences, app.command.UnitCommandRepository(database.commandDao()), reportRepository),
                SessionConfigTask(unitRepository, userPreferences),
                reportRepository, app.interactor.SetGroupStates(groupVisibilityStore, userPreferences),
                app.task.SessionStatusTask(userPreferences),
                app.promo.card.CardPromoSkipper(promoPreferences), app.promo.card.CardPromoHider(promoPreferences),
                app.promo.swipe.SwipePromoHider(promoPreferences), AnalyticsPostEvent(analyticsTracker), eventSubscriber,
            )
        }

        override fun getUnitsMapPresenter(): app.map.UnitsMapPresenter = with(root) {
            // Clearing tracks and geofence layers acts on the shared trackRepository and
            // geoFenceService, the same instances other screens read.
            app.map.UnitsMapPresenter(
                loadSettings = GetAppSettings(userPreferences),
                listenLocation = location.ListenLocation(locationProvider),
                getLocation = location.GetLocation(locationProvider),
                forceEnableClusteringOnMap = app.interactor.ResetSettingsUseCase(appSettingsStore),
                getAllUnits = app.interactor.GetUnits(unitRepository),
                intentNavigator = args.intent,
                canCrudGeoFences = geofences.CanCrudGeoFences(unitRepository),
                // whether a geofence may get a notification: the notifications feature the root screen turns on or off
                canCreateGeoFencesNotification = app.interactor.IsAppSettingEnabled(object : app.service.VideoSettings by appSettingsStore {
                    // Evaluated on every call, so the check follows the feature flag's current
                    // value; the rest of VideoSettings goes to appSettingsStore.
                    override fun isAutoPlay() = !config.FeatureFlags.isNotificationRestricted()
                }),
                navigator = navigator,
                analyticsPostEvent = AnalyticsPostEvent(analyticsTracker),
                removeTracksLayer = app.tracks.ClearTracksUseCase(trackRepository),
                updateGeoFencesLayer = app.interactor.ClearGeoFences(geoFenceService),
                removeGeoFencesLayer = app.interactor.ResetGeoFences(geoFenceService),
                subscriber = eventSubscriber,
            )
        }

        /** The track setup: the track is built on the server over the shared track repository. */
        override fun getTrackSetupViewModel(): app.track3.TrackSetupViewModel = with(root) {
            // Counts and track info come from the shared trackRepository, unitRepository and
            // reportRepository.
            app.track3.TrackSetupViewModel(
                app.tracks.GetReportCountUseCase(trackRepository, unitRepository, reportRepository),
                app.tracks.GetTracksInfoUseCase(trackRepository),
                unitRepository,
                userPreferences,
                AnalyticsPostEvent(analyticsTracker),
            )
        }

        override fun getUnitsSelectionViewModel(): app.itemlist.UnitsSelectionViewModel = with(root) {
            // Loads the units that can be picked for commands.
            app.itemlist.UnitsSelectionViewModel(
                app.interactor.LoadUnitsForCommands(unitRepository, app.command.UnitCommandRepository(database.commandDao()), reportRepository, userPreferences)
            )
        }

        override fun inject(controller: app.track3.TrackController) {
            // The track controller only gets analytics.
            controller.analyticsEvents = AnalyticsPostEvent(root.analyticsTracker)
            controller.analyticsTrackScreen = app.interactor.TrackScreenView(root.analyticsTracker)
        }

        /** The player reads the track the setup built, from the shared track repository. */
        override fun inject(controller: app.trackplayer.TrackPlayerController) = with(root) {
            // The new view model is stored in trackPlayer before its fields are set, so
            // trackPlayerState can read it later.
            controller.viewModel = app.trackplayer.TrackPlayerViewModel().also { trackPlayer = it }.apply {
                getTracks = app.tracks.GetTracksUseCase(trackRepository, unitRepository)
                getOblaLioUseCase = app.tracks.GetOblaLioUseCase(trackRepository)
                getPosition = app.tracks.GetPositionUseCase(trackRepository)
                userPreferences = this@with.userPreferences
                analyticsPostEvent = AnalyticsPostEvent(analyticsTracker)
                getUnitUseCase = app.interactor.LoadUnitWithState(unitRepository, reportRepository, this@with.userPreferences)
                getTracksInfo = app.tracks.GetTracksInfoUseCase(trackRepository)
                reportsRepository = reportRepository
            }
            // The controller gets the event subscriber, navigator and analytics directly, beside
            // its view model.
            controller.subscriber = eventSubscriber
            controller.appNavigator = navigator
            controller.analyticsTrackScreen = app.interactor.TrackScreenView(analyticsTracker)
            controller.analyticsPostEvent = AnalyticsPostEvent(analyticsTracker)
        }

        /**
         * Set only by inject(TrackPlayerController); there is one per screen graph, and a later
         * injection replaces the earlier view model.
         */
        private var trackPlayer: app.trackplayer.TrackPlayerViewModel? = null

        /**
         * Before the player is injected this returns a new default TrackPlayerUiState; afterwards
         * it returns the view model's current state value.
         */
        override fun trackPlayerState() = trackPlayer?.state?.value ?: app.trackplayer.TrackPlayerUiState()

        override fun inject(controller: track.promo.TrackTutorialController) {
            // The tutorial controller only records analytics.
            controller.analyticsPostEvent = AnalyticsPostEvent(root.analyticsTracker)
        }

        /**
         * Geofence groups are listed from the shared units.
         */
        override fun geoFenceGroupsPresenter(): geofence.groups.GeoFenceGroupsPresenter =
            geofence.groups.GeoFenceGroupsPresenterImpl(app.interactor.GetUnits(root.unitRepository), root.eventSubscriber, navigator)

        /**
         * Both description use cases write through the shared geoFenceService.
         */
        override fun getDescriptionPresenter(): app.geofence.edit.DescriptionPresenterImpl =
            app.geofence.edit.DescriptionPresenterImpl(
                usecase.UpdateGeoFenceDescriptionUseCase(root.geoFenceService),
                usecase.UpdateGroupDescriptionUseCase(root.geoFenceService),
            )

        override fun getGeoFenceEditPresenter(): app.geofence.edit.GeoFenceDetailsPresenter = with(root) {
            // The geocoding chain here is a new AddressRepository with its own AddressCache, not
            // shared with the unit card's or the address view's.
            app.geofence.edit.GeoFenceDetailsPresenter(
                navigator,
                usecase.LoadGeoFenceDetailsUseCase(geoFenceService),
                usecase.GetGeofenceGroupsForResourceUseCase(geoFenceService),
                usecase.UpdateGeoFenceUseCase(geoFenceService),
                usecase.CreateGeoFenceUseCase(geoFenceService, unitRepository),
                app.interactor.GeocodeLocation(
                    app.address.AddressRepository(app.geocode.AddressResolver(app.geocode.GisApiClient(httpClient), UrlHelper()), app.address.AddressCache(), preferenceStore)
                ),
                app.interactor.CheckSessionItem(userPreferences),
                app.interactor.IsSessionValid(userPreferences),
                usecase.ChangeGeoFenceVisibilityUseCase(geoFenceService, userPreferences),
                AnalyticsPostEvent(analyticsTracker),
                app.interactor.TrackScreenView(analyticsTracker),
                eventSubscriber,
                usecase.CopyGeoFenceUseCase(geoFenceService),
            )
        }

        override fun geoFencesPresenter(): geofences.UnitsPresenter = with(root) {
            // geoFenceService is passed inside the use cases and also on its own.
            geofences.UnitsPresenterImpl(
                com.jalberix.bravaro.domain.interactor.geofence.GetGeoFences(geoFenceService),
                com.jalberix.bravaro.domain.interactor.geofence.GetGeoFencesGroups(geoFenceService),
                geofences.CanCrudGeoFences(unitRepository),
                AnalyticsPostEvent(analyticsTracker),
                app.interactor.TrackScreenView(analyticsTracker),
                eventSubscriber,
                geoFenceService,
                usecase.ChangeGeoFenceVisibilityUseCase(geoFenceService, userPreferences),
                userPreferences,
            )
        }

        /**
         * Each notification view model getter builds a new instance on every call; all of them
         * read and write through the shared notificationStore.
         */
        override fun getAlarmNotificationViewModel() = alarm.AlarmNotificationViewModel(root.context, root.notificationStore)
        override fun getGeoFenceNotificationViewModel() = geofence.GeoFenceNotificationViewModel(root.context, root.notificationStore, root.geoFenceService)
        override fun getObriDorNotificationViewModel() = obridor.ObriDorNotificationViewModel(root.context, root.notificationStore)
        override fun getSpeedNotificationViewModel() = speedcontrol.SpeedNotificationViewModel(root.context, root.notificationStore, root.userPreferences)
        /**
         * Item lookups go through the shared unitRepository.
         */
        override fun getSimpleUnitsSelectionViewModel() = app.itemlist.SimpleUnitsSelectionViewModel(app.interactor.GetItemOrNull(root.unitRepository))
        override fun getUnitGroupsSelectionViewModel() = app.itemlist.UnitGroupsSelectionViewModel(app.interactor.LoadItems(root.unitRepository))
        override fun getGeoFenceSelectionViewModel() = com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceSelectionViewModel(
            com.jalberix.bravaro.domain.interactor.geofence.GetGeoFences(root.geoFenceService),
            com.jalberix.bravaro.domain.interactor.geofence.GetGeoFencesGroups(root.geoFenceService),
        )
        override fun getParametersViewModel() = ui.parameters.ParametersViewModel(app.interactor.GetRecentParameters(root.unitRepository, root.userPreferences))
        /**
         * Templates combine the notification store, units and geofences.
         */
        override fun getTemplatesModel() = ui.TemplatesModel(root.notificationStore, root.unitRepository, root.geoFenceService)

        override fun inject(controller: app.mapsettings.MapSettingsController) {
            // Reuses the getter, so the controller gets a new view model, separate from any from
            // an earlier call.
            controller.mapSettingsViewModel = getMapSettingsViewModel()
        }

        override fun inject(sheet: app.navigation.NavigationAppsSheet) {
            // A new UserSettingsStore over the same context and preferenceStore as
            // root.userSettings; both read the same stored values but are separate objects.
            sheet.appSettingsLocal = app.preferences.UserSettingsStore(root.context, root.preferenceStore)
        }

        override fun inject(view: com.jalberix.bravaro.presentation.support.views.AddressTextView) = with(root) {
            // Each address view gets its own presenter and its own AddressCache.
            view.addressPresenter = app.address2.AddressPresenter(
                app.interactor.UnitAddressUseCase(
                    app.address.AddressRepository(app.geocode.AddressResolver(app.geocode.GisApiClient(httpClient), UrlHelper()), app.address.AddressCache(), preferenceStore),
                    geoFenceService, unitRepository, userPreferences,
                ),
                eventSubscriber,
            )
        }

        /**
         * Share access is checked against userPreferences.
         */
        override fun getSharePresenter() = monitoring.SharePresenter(
            app.interactor.UnitsAccessUseCase(root.userPreferences), AnalyticsPostEvent(root.analyticsTracker))

        /**
         * Session checks and navigation for the monitoring tab.
         */
        override fun getMonitoringPresenterImpl(): monitoring.MonitoringPresenterImpl = monitoring.MonitoringPresenterImpl(
            app.task.SessionCheckTask(root.userPreferences),
            app.task.SessionValueTask(root.userPreferences),
            navigator,
            app.interactor.TrackScreenView(root.analyticsTracker),
            AnalyticsPostEvent(root.analyticsTracker),
        )

        override fun getMonitoring2Presenter(): app.monitoring2.MonitoringPresenter = with(root) {
            // The promo use cases share promoPreferences with groupsPresenter; addNewUnits,
            // clearNewUnits and isNewUnitsAvailable all act on userPreferences, so the new-units
            // state is shared with the rest of the app.
            app.monitoring2.MonitoringPresenter(
                getUnits = app.interactor.UnitsWithStatesUseCase(
                    unitRepository, app.command.UnitCommandRepository(database.commandDao()), reportRepository, userPreferences),
                updateSessionItems = SessionConfigTask(unitRepository, userPreferences),
                areNewMonitoringItemsAvailable = app.monitoring.EnabledFlagUseCase(unitRepository),
                subscriber = eventSubscriber,
                itemRepository = unitRepository,
                appNavigator = navigator,
                intentNavigator = args.intent,
                listenEvents = ItemStateUpdater(groupVisibilityStore),
                analyticsPostEvent = AnalyticsPostEvent(analyticsTracker),
                isReportExecuting = app.report.SpeedNotificationState(reportRepository),
                isNewUnitsAvailable = app.interactor.SessionStatus(userPreferences, unitRepository),
                addNewUnits = app.interactor.LogoutUser(userPreferences),
                clearNewUnits = app.interactor.ClearSessionUseCase(userPreferences),
                addUnitsIfMonitoringListIsEmpty = app.monitoring.AutoFillMonitoringListUseCase(
                    unitRepository, userPreferences, monitoringListBatch, AnalyticsPostEvent(analyticsTracker)),
                isHostingMonitoringMode = app.task.SessionStatusTask(userPreferences),
                updateMonitoringUnits = app.interactor.SetUnitStates(unitRepository, monitoringListBatch, userPreferences),
                sessionRepository = userPreferences,
                isPromoForMonitoringListSwipeRequired = app.promo.swipe.SwipePromoRequiredCheck(promoPreferences),
                hidePromoForMonitoringListSwipe = app.promo.swipe.SwipePromoHider(promoPreferences),
                isPromoForCustomizableUnitCardRequired = app.promo.card.CardPromoRequiredCheck(promoPreferences),
                hidePromoForCustomizableUnitCard = app.promo.card.CardPromoHider(promoPreferences),
                skipPromoForCustomizableUnitCard = app.promo.card.CardPromoSkipper(promoPreferences),
            )
        }

        /** The unit screen's presenter: all units for the map, the screen's unit, the remembered tab. */
        override fun getMonitoring2UnitPresenter(): app.monitoring2.UnitPresenter = with(root) {
            // getUnitInfoTab and setUnitInfoTab use userPreferences, so the chosen tab is kept
            // beyond this presenter.
            app.monitoring2.UnitPresenter(
                getAllUnits = app.interactor.GetUnitStates(
                    unitRepository, app.command.UnitCommandRepository(database.commandDao()), reportRepository, userPreferences),
                subscriber = eventSubscriber,
                getUnit = app.interactor.LoadUnitWithState(unitRepository, reportRepository, userPreferences),
                intentNavigator = args.intent,
                analyticsPostEvent = AnalyticsPostEvent(analyticsTracker),
                getUnitInfoTab = app.interactor.GetSessionId(userPreferences),
                setUnitInfoTab = app.interactor.SetIndexUseCase(userPreferences),
                appNavigator = navigator,
                isReportExecuting = app.report.SpeedNotificationState(reportRepository),
                analyticsTrackScreen = app.interactor.TrackScreenView(analyticsTracker),
            )
        }

        /**
         * Delegates to the root's builder, so each call gives a new view model.
         */
        override fun getUnitInfoViewModel(): unitinfo.UnitInfoViewModel = root.unitInfoViewModel()

        /** The unit screen's info tab: the unit's sections as the user set them up. */
        override fun getUnitInfoPresenter(): app.unit.info.UnitInfoPresenter = with(root) {
            // The unit's full data (fields, profile, parameters) is loaded once for the info tab.
            val unitData = object : app.service.PositionRepository {
                // Any call to getPositions throws UnsupportedOperationException.
                override fun getPositions(from: Long, to: Long, unitId: Long) =
                    throw UnsupportedOperationException("stored positions are not read by the info tab")

                // Forwards to unitRepository.resetUnitCounters for that unit.
                override fun setPositionTracking(unitId: Long, enabled: Boolean) = unitRepository.resetUnitCounters(unitId)
            }
            // Info sections are updated through the shared userPreferences.
            app.unit.info.UnitInfoPresenter(
                eventSubscriber,
                app.interactor.LoadUnitWithState(unitRepository, reportRepository, userPreferences),
                app.interactor.GetUnitInfo(unitData, userPreferences, unitRepository),
                AnalyticsPostEvent(analyticsTracker),
                InfoSectionUpdateUseCase(userPreferences),
                app.interactor.LegacyCutoffUseCase(userPreferences),
                app.interactor.ResetSessionFlag(userPreferences),
            )
        }

        /** The dashboard tab's presenter: the monitored units by connection state, motion type and geofence. */
        override fun getDashboardPresenter(): app.dashboard.DashboardPresenter = with(root) {
            // One GetUnitStates instance is shared by the three dashboard use cases, so all of
            // them read units through the same object.
            val getUnitStates = app.interactor.GetUnitStates(
                unitRepository, app.command.UnitCommandRepository(database.commandDao()), reportRepository, userPreferences)
            // Geofences, connection states and motion types all come from getUnitStates.
            app.dashboard.DashboardPresenter(
                usecase.GetDashboardGeoFencesUseCase(getUnitStates, geoFenceService),
                usecase.GetDashboardConnectionStatesUseCase(getUnitStates),
                usecase.GetDashboardMotionTypesUseCase(getUnitStates),
                navigator, AnalyticsPostEvent(analyticsTracker), eventSubscriber, app.interactor.TrackScreenView(analyticsTracker),
            )
        }

        override fun getDashboardUnitsPresenter(): ui.dashboard.units.UnitsActions = with(root) {
            // Its own GetUnitStates, separate from the dashboard presenter's.
            val getUnitStates = app.interactor.GetUnitStates(
                unitRepository, app.command.UnitCommandRepository(database.commandDao()), reportRepository, userPreferences)
            // Only connection states and motion types here; there are no geofences.
            ui.dashboard.units.UnitsActions(
                usecase.GetDashboardConnectionStatesUseCase(getUnitStates),
                usecase.GetDashboardMotionTypesUseCase(getUnitStates),
                navigator, args.intent, AnalyticsPostEvent(analyticsTracker),
                app.report.SpeedNotificationState(reportRepository), eventSubscriber,
            )
        }

        override fun geoFenceUnitsPresenter(): app.units.UnitsPresenter = with(root) {
            // Another separate GetUnitStates, feeding only the geofence grouping.
            val getUnitStates = app.interactor.GetUnitStates(
                unitRepository, app.command.UnitCommandRepository(database.commandDao()), reportRepository, userPreferences)
            // Lists units grouped by geofence.
            app.units.UnitsPresenterImpl(
                usecase.GetDashboardGeoFencesUseCase(getUnitStates, geoFenceService),
                navigator, args.intent, AnalyticsPostEvent(analyticsTracker),
                app.report.SpeedNotificationState(reportRepository), eventSubscriber,
            )
        }

        /**
         * Needs only the navigator, analytics and the subscriber.
         */
        override fun geoFenceListPresenter(): app.geofence2.GeoFenceListPresenter =
            app.geofence2.GeoFenceListPresenterImpl(navigator, AnalyticsPostEvent(root.analyticsTracker), root.eventSubscriber)
    }
}
