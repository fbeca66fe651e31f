/*
 * Wires the app's object graph with Dagger. `AppGraph.builder()` takes an `AppModule`, and
 * `build()` creates the root `AppGraphImpl`. Its `initialize()` sets up one lazily created, cached
 * provider per data source and repository, so each of those objects exists at most once per graph.
 * The root hands out three factories for child injectors: one for screens (needs an
 * `ActivityModule` and `NavigationArgs`), one for push services and one for streaming views. Each
 * child keeps a reference to the root and reads the root's shared providers. Children build
 * interactors and presenters anew on every request, so only repositories, data sources, threads,
 * context and analytics are shared.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import app.data.address.*;
import app.data.command.*;
import app.data.driver.*;
import app.data.favorites.*;
import app.data.feedback.*;
import app.data.geofence.*;
import app.data.group.*;
import app.data.history.*;
import app.data.map.*;
import app.data.message.*;
import app.data.notification.*;
import app.data.profile.*;
import app.data.report.*;
import app.data.search.*;
import app.data.session.*;
import app.data.settings.*;
import app.data.stats.*;
import app.data.track.*;
import app.data.unit.*;
import app.data.video.*;
import app.di2.*;
import app.executor.*;
import app.init.*;
import app.interactor.*;
import app.interactor.auth.*;
import app.interactor.driver.*;
import app.interactor.favorites.*;
import app.interactor.feedback.*;
import app.interactor.format.*;
import app.interactor.geofence.*;
import app.interactor.group.*;
import app.interactor.interval.*;
import app.interactor.measure.*;
import app.interactor.notification.*;
import app.interactor.profile.*;
import app.interactor.report.*;
import app.interactor.reportdata.*;
import app.interactor.session.*;
import app.interactor.support.*;
import app.interactor.track.*;
import app.interactor.tracklist.*;
import app.interactor.unit.*;
import app.interactor.user.*;
import app.interactor.video.*;
import app.network.*;
import app.push.*;
import app.repository.*;
import app.storage.*;
import app.ui.about.*;
import app.ui.account.*;
import app.ui.accounts.*;
import app.ui.address.*;
import app.ui.auth.*;
import app.ui.commands.*;
import app.ui.debug.*;
import app.ui.demo.*;
import app.ui.drivers.*;
import app.ui.favorites.*;
import app.ui.feedback.*;
import app.ui.geofencecreate.*;
import app.ui.geofenceedit.*;
import app.ui.geofencegroups.*;
import app.ui.geofencepicker.*;
import app.ui.geofences.*;
import app.ui.groupedit.*;
import app.ui.groupreport.*;
import app.ui.groups.*;
import app.ui.help.*;
import app.ui.history.*;
import app.ui.launch.*;
import app.ui.legal.*;
import app.ui.livechannels.*;
import app.ui.login.*;
import app.ui.main.*;
import app.ui.mainmap.*;
import app.ui.monitoring.*;
import app.ui.notificationactions.*;
import app.ui.notificationdetails.*;
import app.ui.notificationedit.*;
import app.ui.notificationgeofences.*;
import app.ui.notifications.*;
import app.ui.notificationschedule.*;
import app.ui.notificationtext.*;
import app.ui.notificationtypes.*;
import app.ui.notificationunits.*;
import app.ui.parameters.*;
import app.ui.reportexecution.*;
import app.ui.reportresult.*;
import app.ui.reports.*;
import app.ui.search.*;
import app.ui.server.*;
import app.ui.session.*;
import app.ui.settings.*;
import app.ui.stream.*;
import app.ui.streaming.*;
import app.ui.support.*;
import app.ui.templates.*;
import app.ui.track.*;
import app.ui.trackplayer.*;
import app.ui.tracks.*;
import app.ui.unit.*;
import app.ui.unitinfo.*;
import app.ui.unitpicker.*;
import app.ui.video.*;
import app.ui.videocameras.*;
import app.ui.videodrivers.*;
import app.ui.videosettings.*;
import app.ui.videounit.*;
import app.ui.widget.*;

import com.google.common.collect.ImmutableSet;
import com.jalberix.bravaro.presentation.support.views.AddressTextView;
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingView;
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingViewFullScreen;
import com.jalberix.bravaro.pushes.FirebasePushService;
import com.jalberix.bravaro.pushes.HuaweiPushService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Set;

import javax.inject.Provider;

/**
 * Entry point to the graph; its only public member is `builder()`, and everything else is reached
 * through the `MainComponent` that `build()` returns.
 */
public final class AppGraph {
  /**
   * Returns a new `Builder` on each call, so modules set on one builder never affect graphs built
   * from another.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the modules the root graph needs. Only `AppModule` must be supplied by the caller;
   * the other three are filled with default instances in `build()`.
   */
  public static final class Builder {
    /**
     * Must be set through `appModule()` before `build()`. It is the source of both the `Context`
     * and the `Application` providers, so nothing else in the graph can be built without it.
     */
    private AppModule appModule;

    /**
     * Holds an `EventModule`, whatever the field name says. It is passed to the factories for the
     * thread pool, the thread executor and the post-execution thread.
     */
    private EventModule ratingRepositoryModule;

    /**
     * Holds a `FeatureModule`. `initialize()` passes it to every repository factory, to the
     * analytics tracker factory and to the map data source factory.
     */
    private FeatureModule alarmRepositoryModule;

    /**
     * Holds a `RepositoryModule`. It is passed to the factories for local storage, the API client
     * and each local and remote data source.
     */
    private RepositoryModule preferencesModule;

    /**
     * `checkNotNull` throws a NullPointerException on a null module right here, so the mistake
     * shows at the call site and not later in `build()`. A second call replaces the first module.
     * Returns this for chaining.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Each call produces a new, independent graph with its own cached singletons. Two graphs built
     * from the same builder share the module objects but not repositories or data sources.
     */
    public MainComponent build() {
      // Throws IllegalStateException if `appModule()` was never called. This runs before any
      // default module is created, so a failed build leaves the three optional fields untouched.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      // No method of this builder assigns these three fields, so the first `build()` creates
      // defaults here. Because the default is stored back into the field, a second `build()` on
      // the same builder reuses that module instance.
      if (ratingRepositoryModule == null) {
        this.ratingRepositoryModule = new EventModule();
      }
      if (alarmRepositoryModule == null) {
        this.alarmRepositoryModule = new FeatureModule();
      }
      if (preferencesModule == null) {
        this.preferencesModule = new RepositoryModule();
      }
      // Arguments follow the constructor's parameter order: `AppModule`, `EventModule`,
      // `FeatureModule`, `RepositoryModule`. The four types differ, so a swapped order would not
      // compile.
      return new AppGraphImpl(appModule, ratingRepositoryModule, alarmRepositoryModule, preferencesModule);
    }

    /**
     * Private so that instances come only from `AppGraph.builder()`.
     */
    private Builder() {
    }
  }

  /**
   * Root component and owner of every shared provider. Child injectors hold a reference to this
   * object and call `get()` on its fields directly, so these fields form the state all
   * subcomponents share. Each field is assigned exactly once, in `initialize()`, during
   * construction.
   */
  private static final class AppGraphImpl implements MainComponent {
    /**
     * Self-reference handed to the three child factories so they read this graph's providers and
     * not a copy.
     */
    private final AppGraphImpl appGraphImpl = this;

    /**
     * Context provider from `AppModule`. It feeds local storage, the analytics tracker, the
     * session, account and connectivity repositories, the push message handler, and the map and
     * account presenters.
     */
    private Provider<Context> context;

    /**
     * One `LocalStorage` per graph, built from the context. Every local data source below is
     * created from this same provider, so they all read and write through one storage instance.
     */
    private Provider<LocalStorage> localStorage;

    /**
     * Used by the analytics tracker and by most repositories. It is also handed raw to
     * `StreamPresenter`, `VideoChannelsPresenter` and `VideoCameraListPresenter`, which therefore
     * see the same session state the repositories do.
     */
    private Provider<SessionLocalDataSource> sessionLocalDataSource;

    /**
     * Besides feeding repositories, this exact instance is injected into `DebugSettingsFragment`,
     * so changes made there are visible to every repository built on it.
     */
    private Provider<SettingsLocalDataSource> settingsLocalDataSource;

    /**
     * Built from the context plus the session and settings local data sources. The first `get()`
     * on it also constructs local storage and those two data sources if nothing has yet.
     */
    private Provider<AnalyticsTracker> analyticsTracker;

    private Provider<AddressLocalDataSource> addressLocalDataSource;

    /**
     * A single API client per graph. Every remote data source is created from this provider, so
     * they all share one client.
     */
    private Provider<ApiClient> apiClient;

    private Provider<AddressRemoteDataSource> addressRemoteDataSource;

    /**
     * Shared by `threadExecutor` and `postExecutionThread`; both are built from this one pool
     * instance.
     */
    private Provider<ThreadPool> threadPool;

    private Provider<ThreadExecutor> threadExecutor;

    private Provider<AddressRepository> addressRepository;

    private Provider<GeofenceRemoteDataSource> geofenceRemoteDataSource;

    private Provider<GeofenceLocalDataSource> geofenceLocalDataSource;

    private Provider<GeofenceRepository> geofenceRepository;

    private Provider<UnitLocalDataSource> unitLocalDataSource;

    private Provider<UnitRemoteDataSource> unitRemoteDataSource;

    private Provider<UnitRepository> unitRepository;

    private Provider<SessionRemoteDataSource> sessionRemoteDataSource;

    private Provider<ReportLocalDataSource> reportLocalDataSource;

    /**
     * The most widely consumed repository; most interactors below take it. It is built from eleven
     * providers plus `FeatureModule`, so its first `get()` can trigger construction of much of the
     * data layer.
     */
    private Provider<SessionRepository> sessionRepository;

    /**
     * Built from the same thread pool as the thread executor. Many presenters receive it directly,
     * alongside interactors that use repositories running on the executor.
     */
    private Provider<PostExecutionThread> postExecutionThread;

    private Provider<VideoRemoteDataSource> videoRemoteDataSource;

    private Provider<VideoRepository> videoRepository;

    private Provider<SettingsRepository> settingsRepository;

    private Provider<MessageRemoteDataSource> messageRemoteDataSource;

    private Provider<TrackLocalDataSource> trackLocalDataSource;

    private Provider<NotificationRemoteDataSource> notificationRemoteDataSource;

    private Provider<UnitEventRepository> unitEventRepository;

    private Provider<MapDataSource> mapDataSource;

    private Provider<NotificationLocalDataSource> notificationLocalDataSource;

    /**
     * Built from fourteen providers, including the map data source from `FeatureModule` and the
     * analytics tracker. It is read by `SetGroupStates`, `GetMapLayers` and `UpdateItemSelection`.
     */
    private Provider<MapRepository> mapRepository;

    /**
     * A second provider from `AppModule`, separate from `context`. No provider in `initialize()`
     * depends on it; only screen presenters read it through `get()`.
     */
    private Provider<Application> application;

    private Provider<ProfileLocalDataSource> profileLocalDataSource;

    private Provider<ProfileRepository> profileRepository;

    private Provider<GroupRemoteDataSource> groupRemoteDataSource;

    private Provider<GroupLocalDataSource> groupLocalDataSource;

    private Provider<GroupRepository> groupRepository;

    private Provider<ReportRemoteDataSource> reportRemoteDataSource;

    private Provider<ReportRepository> reportRepository;

    private Provider<NotificationRepository> notificationRepository;

    /**
     * Built from context, session and settings local data sources, the executor and the message
     * remote source. It backs the account, video-settings, billing and geofence-access interactors
     * and the push message handler.
     */
    private Provider<AccountRepository> accountRepository;

    private Provider<DriverRemoteDataSource> driverRemoteDataSource;

    private Provider<DriverLocalDataSource> driverLocalDataSource;

    private Provider<DriverRepository> driverRepository;

    private Provider<TrackRepository> trackRepository;

    private Provider<CommandLocalDataSource> commandLocalDataSource;

    private Provider<CommandRemoteDataSource> commandRemoteDataSource;

    private Provider<CommandRepository> commandRepository;

    private Provider<ConnectivityRepository> connectivityRepository;

    private Provider<FeedbackRemoteDataSource> feedbackRemoteDataSource;

    private Provider<FeedbackRepository> feedbackRepository;

    private Provider<SearchLocalDataSource> searchLocalDataSource;

    private Provider<SearchHistoryRepository> searchHistoryRepository;

    private Provider<FavoritesLocalDataSource> favoritesLocalDataSource;

    private Provider<FavoritesRepository> favoritesRepository;

    private Provider<HistoryRemoteDataSource> historyRemoteDataSource;

    private Provider<StatsRemoteDataSource> statsRemoteDataSource;

    private Provider<HistoryRepository> historyRepository;

    /**
     * Shares `historyRemoteDataSource` with `historyRepository` but pairs it with message and unit
     * sources; `GetTimeline` and `LoadTimeline` read it.
     */
    private Provider<TimelineRepository> timelineRepository;

    /**
     * Delegates straight to `initialize()`. Every provider field is therefore assigned before the
     * constructor returns, and so before any child factory can be obtained from this instance.
     */
    private AppGraphImpl(
        AppModule appModuleParam,
        EventModule ratingRepositoryModuleParam,
        FeatureModule alarmRepositoryModuleParam,
        RepositoryModule preferencesModuleParam) {
      initialize(appModuleParam, ratingRepositoryModuleParam, alarmRepositoryModuleParam, preferencesModuleParam);
    }

    /**
     * Builds a fresh initializer on each call. Calling `analyticsTracker.get()` here may be the
     * moment the tracker and its dependencies are first constructed, if nothing has requested them
     * earlier.
     */
    private AnalyticsInitializer createAnalyticsInitializer() {
      return new AnalyticsInitializer(analyticsTracker.get());
    }

    // Each provider is created after the providers it depends on.
    private void initialize(final AppModule appModuleParam, final EventModule ratingRepositoryModuleParam,
        final FeatureModule alarmRepositoryModuleParam, final RepositoryModule preferencesModuleParam) {
      // `DoubleCheck.provider` wraps the factory so that the first `get()` runs the module method
      // and caches the result under a lock, and later calls return that same object. Nothing is
      // constructed during `initialize()` itself; only these provider wrappers are.
      this.context = DoubleCheck.provider(ProvideContextFactory.create(appModuleParam));
      // Each factory captures the Provider objects it receives at `create` time, not the fields.
      // `context` must therefore already be assigned above. If these two lines were swapped, the
      // factory would capture null and fail on the first `get()`.
      this.localStorage = DoubleCheck.provider(ProvideLocalStorageFactory.create(preferencesModuleParam, context));
      this.sessionLocalDataSource = DoubleCheck.provider(ProvideSessionLocalDataSourceFactory.create(preferencesModuleParam, localStorage));
      this.settingsLocalDataSource = DoubleCheck.provider(ProvideSettingsLocalDataSourceFactory.create(preferencesModuleParam, localStorage));
      // The analytics tracker comes from `FeatureModule` even though its inputs are the context
      // and two local data sources. All interactors that log events wrap this one cached tracker.
      this.analyticsTracker = DoubleCheck.provider(ProvideAnalyticsTrackerFactory.create(alarmRepositoryModuleParam, context, sessionLocalDataSource, settingsLocalDataSource));
      this.addressLocalDataSource = DoubleCheck.provider(ProvideAddressLocalDataSourceFactory.create(preferencesModuleParam, localStorage));
      this.apiClient = DoubleCheck.provider(ProvideApiClientFactory.create(preferencesModuleParam));
      this.addressRemoteDataSource = DoubleCheck.provider(ProvideAddressRemoteDataSourceFactory.create(preferencesModuleParam, apiClient));
      this.threadPool = DoubleCheck.provider(ProvideThreadPoolFactory.create(ratingRepositoryModuleParam));
      this.threadExecutor = DoubleCheck.provider(ProvideThreadExecutorFactory.create(ratingRepositoryModuleParam, threadPool));
      // Example chain: the first `addressRepository.get()` builds `localStorage`, then
      // `addressLocalDataSource`; then `apiClient`, then `addressRemoteDataSource`; then
      // `sessionLocalDataSource`; then `threadPool` and `threadExecutor`. It then caches the
      // result, so later callers skip all of these steps.
      this.addressRepository = DoubleCheck.provider(ProvideAddressRepositoryFactory.create(alarmRepositoryModuleParam, addressLocalDataSource, addressRemoteDataSource, sessionLocalDataSource, threadExecutor));
      this.geofenceRemoteDataSource = DoubleCheck.provider(ProvideGeofenceRemoteDataSourceFactory.create(preferencesModuleParam, apiClient));
      this.geofenceLocalDataSource = DoubleCheck.provider(ProvideGeofenceLocalDataSourceFactory.create(preferencesModuleParam, localStorage));
      this.geofenceRepository = DoubleCheck.provider(ProvideGeofenceRepositoryFactory.create(alarmRepositoryModuleParam, sessionLocalDataSource, threadExecutor, geofenceRemoteDataSource, geofenceLocalDataSource));
      this.unitLocalDataSource = DoubleCheck.provider(ProvideUnitLocalDataSourceFactory.create(preferencesModuleParam, localStorage));
      this.unitRemoteDataSource = DoubleCheck.provider(ProvideUnitRemoteDataSourceFactory.create(preferencesModuleParam, apiClient));
      this.unitRepository = DoubleCheck.provider(ProvideUnitRepositoryFactory.create(alarmRepositoryModuleParam, unitLocalDataSource, unitRemoteDataSource, sessionLocalDataSource, threadExecutor));
      this.sessionRemoteDataSource = DoubleCheck.provider(ProvideSessionRemoteDataSourceFactory.create(preferencesModuleParam, apiClient));
      this.reportLocalDataSource = DoubleCheck.provider(ProvideReportLocalDataSourceFactory.create(preferencesModuleParam, localStorage));
      // Depends on address, geofence, report and unit sources as well as the session ones. Every
      // one of them must be assigned above this line, which is why the session repository sits
      // after the geofence and unit blocks.
      this.sessionRepository = DoubleCheck.provider(ProvideSessionRepositoryFactory.create(alarmRepositoryModuleParam, sessionLocalDataSource, sessionRemoteDataSource, unitRemoteDataSource, unitLocalDataSource, settingsLocalDataSource, addressLocalDataSource, geofenceLocalDataSource, reportLocalDataSource, threadExecutor, geofenceRemoteDataSource, context));
      this.postExecutionThread = DoubleCheck.provider(ProvidePostExecutionThreadFactory.create(ratingRepositoryModuleParam, threadPool));
      this.videoRemoteDataSource = DoubleCheck.provider(ProvideVideoRemoteDataSourceFactory.create(preferencesModuleParam, apiClient));
      this.videoRepository = DoubleCheck.provider(ProvideVideoRepositoryFactory.create(alarmRepositoryModuleParam, videoRemoteDataSource));
      this.settingsRepository = DoubleCheck.provider(ProvideSettingsRepositoryFactory.create(alarmRepositoryModuleParam, settingsLocalDataSource));
      this.messageRemoteDataSource = DoubleCheck.provider(ProvideMessageRemoteDataSourceFactory.create(preferencesModuleParam, apiClient));
      this.trackLocalDataSource = DoubleCheck.provider(ProvideTrackLocalDataSourceFactory.create(preferencesModuleParam, localStorage));
      this.notificationRemoteDataSource = DoubleCheck.provider(ProvideNotificationRemoteDataSourceFactory.create(preferencesModuleParam, apiClient));
      this.unitEventRepository = DoubleCheck.provider(ProvideUnitEventRepositoryFactory.create(alarmRepositoryModuleParam, messageRemoteDataSource, unitLocalDataSource, unitRemoteDataSource, sessionLocalDataSource, settingsLocalDataSource, sessionRemoteDataSource, trackLocalDataSource, notificationRemoteDataSource, geofenceLocalDataSource, threadExecutor, analyticsTracker));
      this.mapDataSource = DoubleCheck.provider(ProvideMapDataSourceFactory.create(alarmRepositoryModuleParam));
      this.notificationLocalDataSource = DoubleCheck.provider(ProvideNotificationLocalDataSourceFactory.create(preferencesModuleParam, localStorage));
      this.mapRepository = DoubleCheck.provider(ProvideMapRepositoryFactory.create(alarmRepositoryModuleParam, mapDataSource, sessionLocalDataSource, trackLocalDataSource, sessionRemoteDataSource, settingsLocalDataSource, unitLocalDataSource, unitRemoteDataSource, messageRemoteDataSource, threadExecutor, geofenceLocalDataSource, geofenceRemoteDataSource, notificationLocalDataSource, analyticsTracker));
      // Read only by screen presenters, never by another provider, so its position among these
      // lines has no ordering constraint.
      this.application = DoubleCheck.provider(ProvideApplicationFactory.create(appModuleParam));
      this.profileLocalDataSource = DoubleCheck.provider(ProvideProfileLocalDataSourceFactory.create(preferencesModuleParam, localStorage));
      // Uses the notification local data source, which is shared with the map and notification
      // repositories.
      this.profileRepository = DoubleCheck.provider(ProvideProfileRepositoryFactory.create(alarmRepositoryModuleParam, profileLocalDataSource, notificationLocalDataSource));
      this.groupRemoteDataSource = DoubleCheck.provider(ProvideGroupRemoteDataSourceFactory.create(preferencesModuleParam, apiClient));
      this.groupLocalDataSource = DoubleCheck.provider(ProvideGroupLocalDataSourceFactory.create(preferencesModuleParam, localStorage));
      this.groupRepository = DoubleCheck.provider(ProvideGroupRepositoryFactory.create(alarmRepositoryModuleParam, groupRemoteDataSource, groupLocalDataSource, addressRemoteDataSource, sessionLocalDataSource));
      this.reportRemoteDataSource = DoubleCheck.provider(ProvideReportRemoteDataSourceFactory.create(preferencesModuleParam, apiClient));
      // Reuses geofence, message and unit remote sources already captured by other repositories,
      // so all of them talk through the same cached objects.
      this.reportRepository = DoubleCheck.provider(ProvideReportRepositoryFactory.create(alarmRepositoryModuleParam, reportRemoteDataSource, reportLocalDataSource, sessionLocalDataSource, geofenceRemoteDataSource, messageRemoteDataSource, unitRemoteDataSource, threadExecutor));
      this.notificationRepository = DoubleCheck.provider(ProvideNotificationRepositoryFactory.create(alarmRepositoryModuleParam, notificationRemoteDataSource, unitRemoteDataSource, sessionLocalDataSource, settingsLocalDataSource, notificationLocalDataSource, threadExecutor));
      this.accountRepository = DoubleCheck.provider(ProvideAccountRepositoryFactory.create(alarmRepositoryModuleParam, context, sessionLocalDataSource, settingsLocalDataSource, threadExecutor, messageRemoteDataSource));
      this.driverRemoteDataSource = DoubleCheck.provider(ProvideDriverRemoteDataSourceFactory.create(preferencesModuleParam, apiClient));
      this.driverLocalDataSource = DoubleCheck.provider(ProvideDriverLocalDataSourceFactory.create(preferencesModuleParam, localStorage));
      this.driverRepository = DoubleCheck.provider(ProvideDriverRepositoryFactory.create(alarmRepositoryModuleParam, driverRemoteDataSource, driverLocalDataSource, sessionLocalDataSource));
      this.trackRepository = DoubleCheck.provider(ProvideTrackRepositoryFactory.create(alarmRepositoryModuleParam, trackLocalDataSource, threadExecutor));
      this.commandLocalDataSource = DoubleCheck.provider(ProvideCommandLocalDataSourceFactory.create(preferencesModuleParam, localStorage));
      this.commandRemoteDataSource = DoubleCheck.provider(ProvideCommandRemoteDataSourceFactory.create(preferencesModuleParam, apiClient));
      // Combines the session and settings local sources with the command sources assigned on the
      // two lines just above.
      this.commandRepository = DoubleCheck.provider(ProvideCommandRepositoryFactory.create(alarmRepositoryModuleParam, sessionLocalDataSource, settingsLocalDataSource, commandLocalDataSource, commandRemoteDataSource, threadExecutor));
      this.connectivityRepository = DoubleCheck.provider(ProvideConnectivityRepositoryFactory.create(alarmRepositoryModuleParam, context));
      this.feedbackRemoteDataSource = DoubleCheck.provider(ProvideFeedbackRemoteDataSourceFactory.create(preferencesModuleParam, apiClient));
      this.feedbackRepository = DoubleCheck.provider(ProvideFeedbackRepositoryFactory.create(alarmRepositoryModuleParam, sessionLocalDataSource, feedbackRemoteDataSource));
      this.searchLocalDataSource = DoubleCheck.provider(ProvideSearchLocalDataSourceFactory.create(preferencesModuleParam, localStorage));
      this.searchHistoryRepository = DoubleCheck.provider(ProvideSearchHistoryRepositoryFactory.create(alarmRepositoryModuleParam, searchLocalDataSource));
      this.favoritesLocalDataSource = DoubleCheck.provider(ProvideFavoritesLocalDataSourceFactory.create(preferencesModuleParam, localStorage));
      this.favoritesRepository = DoubleCheck.provider(ProvideFavoritesRepositoryFactory.create(alarmRepositoryModuleParam, favoritesLocalDataSource, threadExecutor));
      this.historyRemoteDataSource = DoubleCheck.provider(ProvideHistoryRemoteDataSourceFactory.create(preferencesModuleParam, apiClient));
      this.statsRemoteDataSource = DoubleCheck.provider(ProvideStatsRemoteDataSourceFactory.create(preferencesModuleParam, apiClient));
      this.historyRepository = DoubleCheck.provider(ProvideHistoryRepositoryFactory.create(alarmRepositoryModuleParam, historyRemoteDataSource, statsRemoteDataSource, unitLocalDataSource, sessionLocalDataSource, settingsLocalDataSource));
      this.timelineRepository = DoubleCheck.provider(ProvideTimelineRepositoryFactory.create(alarmRepositoryModuleParam, historyRemoteDataSource, messageRemoteDataSource, unitRemoteDataSource, unitLocalDataSource, sessionLocalDataSource));
    }

    /**
     * `ImmutableSet.of` keeps insertion order, so iteration yields analytics, then logging, then
     * crash reporting. It throws NullPointerException on a null element. The logging and
     * crash-reporting initializers take no dependencies and are created outside the providers.
     */
    private Set<AppInitializer> createAppInitializerSet() {
      return ImmutableSet.<AppInitializer>of(createAnalyticsInitializer(), new LoggingInitializer(), new CrashReportingInitializer());
    }

    /**
     * Returns a new wrapper and a new set on each call. Two calls give distinct
     * `AnalyticsInitializer` objects that both wrap the same cached tracker.
     */
    @Override
    public AppInitializers appInitializers() {
      return new AppInitializers(createAppInitializerSet());
    }

    /**
     * A new factory object on each call, each bound to this root, so push injectors from any of
     * them share the same repositories.
     */
    @Override
    public PushComponent.Factory pushComponentFactory() {
      return new PushInjectorFactoryImpl(appGraphImpl);
    }

    /**
     * The returned builder needs both an `ActivityModule` and `NavigationArgs` before its
     * `build()` succeeds.
     */
    @Override
    public AppComponent.Factory appComponentFactory() {
      return new ScreenInjectorBuilder(appGraphImpl);
    }

    /**
     * The streaming factory needs no extra modules; its `build()` simply pairs a new injector with
     * this root.
     */
    @Override
    public StreamingComponent.Factory streamingComponentFactory() {
      return new ActivityInjectorFactoryImpl(appGraphImpl);
    }
  }

  /**
   * Injects fields into streaming, unit and geofence views. It keeps no state of its own beyond
   * the root reference: each helper constructs new interactors and presenters whose repositories
   * come from the root's cached providers.
   */
  private static final class ActivityInjectorImpl implements StreamingComponent {
    private final ActivityInjectorImpl activityInjectorImpl = this;

    /**
     * Set once by the constructor; every helper below reads providers through it.
     */
    private final AppGraphImpl appGraphImpl;

    /**
     * Creates a new event logger each time, always wrapping the root's single analytics tracker.
     */
    private LogAnalyticsEvent createLogAnalyticsEvent() {
      return new LogAnalyticsEvent(appGraphImpl.analyticsTracker.get());
    }

    private GetAddress createGetAddress() {
      return new GetAddress(appGraphImpl.addressRepository.get());
    }

    /**
     * Needs both the geofence and unit repositories; `get()` returns the root's cached instances.
     */
    private GetUnitGeofences createGetUnitGeofences() {
      return new GetUnitGeofences(appGraphImpl.geofenceRepository.get(), appGraphImpl.unitRepository.get());
    }

    /**
     * Combines the video repository with the session repository. Each injected view gets its own
     * `StartStream`.
     */
    private StartStream createStartStream() {
      return new StartStream(appGraphImpl.videoRepository.get(), appGraphImpl.sessionRepository.get());
    }

    /**
     * Sets the member through its static members-injector method and returns the same view so the
     * wrapper can ignore the result.
     */
    private GeofenceGroupsView injectGeofenceGroupsView(GeofenceGroupsView view) {
      GeofenceGroupsViewMembersInjector.injectLogAnalyticsEvent(view, createLogAnalyticsEvent());
      return view;
    }

    private GeofencesView injectGeofencesView(GeofencesView view) {
      GeofencesViewMembersInjector.injectLogAnalyticsEvent(view, createLogAnalyticsEvent());
      return view;
    }

    /**
     * The view gets its own `TrackPlayerPresenter`, separate from the one any `UnitView` gets. The
     * presenter is injected before `UnitInitialization`, though the two are built independently.
     */
    private UnitInfoView injectUnitInfoView(UnitInfoView view) {
      UnitInfoViewMembersInjector.injectTrackPlayerPresenter(view, createTrackPlayerPresenter());
      UnitInfoViewMembersInjector.injectUnitInitialization(view, createUnitInitialization());
      return view;
    }

    /**
     * The regular and full-screen streaming views each get their own `StartStream` and logger;
     * nothing is shared between them but repositories and the tracker.
     */
    private StreamingView injectStreamingView(StreamingView view) {
      StreamingViewMembersInjector.injectStartStream(view, createStartStream());
      StreamingViewMembersInjector.injectLogAnalyticsEvent(view, createLogAnalyticsEvent());
      return view;
    }

    private StreamingViewFullScreen injectStreamingViewFullScreen(StreamingViewFullScreen screen) {
      StreamingViewFullScreenMembersInjector.injectStartStream(screen, createStartStream());
      StreamingViewFullScreenMembersInjector.injectLogAnalyticsEvent(screen, createLogAnalyticsEvent());
      return screen;
    }

    /**
     * Same members as the unit info view plus a logger. The order here differs from
     * `injectUnitInfoView`, and no member depends on another.
     */
    private UnitView injectUnitView(UnitView view) {
      UnitViewMembersInjector.injectLogAnalyticsEvent(view, createLogAnalyticsEvent());
      UnitViewMembersInjector.injectUnitInitialization(view, createUnitInitialization());
      UnitViewMembersInjector.injectTrackPlayerPresenter(view, createTrackPlayerPresenter());
      return view;
    }

    private GetMeasureUnits createGetMeasureUnits() {
      return new GetMeasureUnits(appGraphImpl.sessionRepository.get());
    }

    private GetTrackSettings createGetTrackSettings() {
      return new GetTrackSettings(appGraphImpl.sessionRepository.get());
    }

    private SaveTrackSettings createSaveTrackSettings() {
      return new SaveTrackSettings(appGraphImpl.sessionRepository.get());
    }

    /**
     * Wired with the same arguments as `ScreenInjectorImpl.trackPlayerPresenter()`. The settings
     * getter and saver both wrap the same cached session repository, so a saved setting is read
     * back from the same store.
     */
    private TrackPlayerPresenter createTrackPlayerPresenter() {
      return new TrackPlayerPresenter(createGetTrackSettings(), createSaveTrackSettings(), createGetMeasureUnits(),
          createGetAddress(), createGetUnitGeofences(), createLogAnalyticsEvent(), appGraphImpl.sessionRepository.get());
    }

    private UnitInitialization createUnitInitialization() {
      return new UnitInitialization(appGraphImpl.unitRepository.get());
    }

    /**
     * Overloads are chosen by the argument's static type at compile time. Each one only fills the
     * fields its helper sets.
     */
    @Override
    public void inject(StreamingViewFullScreen screen) {
      injectStreamingViewFullScreen(screen);
    }

    @Override
    public void inject(GeofenceGroupsView view) {
      injectGeofenceGroupsView(view);
    }

    @Override
    public void inject(UnitInfoView view) {
      injectUnitInfoView(view);
    }

    @Override
    public void inject(UnitView view) {
      injectUnitView(view);
    }

    @Override
    public void inject(GeofencesView view) {
      injectGeofencesView(view);
    }

    @Override
    public void inject(StreamingView view) {
      injectStreamingView(view);
    }

    /**
     * Private; instances come only from `ActivityInjectorFactoryImpl.build()`.
     */
    private ActivityInjectorImpl(AppGraphImpl appGraphImplParam) {
      this.appGraphImpl = appGraphImplParam;
    }
  }

  /**
   * Injects the Firebase and Huawei push services. Each injection builds a new notification
   * service whose handler, notifier and token store wrap the root's shared notification and
   * settings repositories.
   */
  private static final class PushServiceInjectorImpl implements PushComponent {
    private final PushServiceInjectorImpl pushServiceInjectorImpl = this;

    private final AppGraphImpl appGraphImpl;

    /**
     * Argument order is handler, token store, executor, notification handler, notifier. The
     * handler and notifier are new objects on each call.
     */
    private NotificationService createNotificationService() {
      return new NotificationService(
          createFirebaseHandler(), createPushTokenStore(), appGraphImpl.threadExecutor.get(), createNotificationHandler(), createPushNotifier());
    }

    private PushNotifier createPushNotifier() {
      return new PushNotifier(appGraphImpl.notificationRepository.get());
    }

    /**
     * Differs from the Firebase path only in its second argument: a `PushRegistry` in place of a
     * `PushTokenStore`. Both wrap the same settings repository.
     */
    private HuaweiNotificationService createHuaweiPushService() {
      return new HuaweiNotificationService(
          createFirebaseHandler(), createPushRegistry(), appGraphImpl.threadExecutor.get(), createNotificationHandler(), createPushNotifier());
    }

    /**
     * Builds the message handler that both push services use, combining the context with the
     * session, notification and account repositories.
     */
    private PushMessageHandler createFirebaseHandler() {
      return new PushMessageHandler(
          appGraphImpl.context.get(), appGraphImpl.sessionRepository.get(), appGraphImpl.notificationRepository.get(),
          appGraphImpl.accountRepository.get());
    }

    /**
     * One field, set to a newly built `NotificationService`.
     */
    private FirebasePushService injectFirebasePushService(FirebasePushService service) {
      FirebasePushServiceMembersInjector.injectNotificationService(service, createNotificationService());
      return service;
    }

    /**
     * One field, set to a newly built `HuaweiNotificationService`.
     */
    private HuaweiPushService injectHuaweiPushService(HuaweiPushService service) {
      HuaweiPushServiceMembersInjector.injectHuaweiNotificationService(service, createHuaweiPushService());
      return service;
    }

    private NotificationHandler createNotificationHandler() {
      return new NotificationHandler(appGraphImpl.notificationRepository.get());
    }

    private PushTokenStore createPushTokenStore() {
      return new PushTokenStore(appGraphImpl.settingsRepository.get());
    }

    private PushRegistry createPushRegistry() {
      return new PushRegistry(appGraphImpl.settingsRepository.get());
    }

    /**
     * Each platform service has its own overload; only the matching service's field is set.
     */
    @Override
    public void inject(FirebasePushService service) {
      injectFirebasePushService(service);
    }

    @Override
    public void inject(HuaweiPushService service) {
      injectHuaweiPushService(service);
    }

    /**
     * Private; instances come only from `PushInjectorFactoryImpl.build()`.
     */
    private PushServiceInjectorImpl(AppGraphImpl appGraphImplParam) {
      this.appGraphImpl = appGraphImplParam;
    }
  }

  /**
   * Per-screen injector. It provides presenters through public methods and injects fragments and
   * views. Navigator and router are derived from `navigationArgs` on every request, and account
   * services come from `activityModule`. Every public presenter method builds a new presenter with
   * new interactors; only root repositories and threads are shared.
   */
  private static final class ScreenInjectorImpl implements AppComponent {
    private final ScreenInjectorImpl screenInjectorImpl = this;

    private final AppGraphImpl appGraphImpl;

    /**
     * Passed to `ProvideNavigatorFactory` and `ProvideRouterFactory` on each request; neither
     * result is cached here.
     */
    private final NavigationArgs navigationArgs;

    /**
     * Source of the account service, its config and the unit picker presenter.
     */
    private final ActivityModule activityModule;

    /**
     * Four repositories are needed; `createGetReportResult`, `createExportReport` and
     * `createExecuteReport` use the same four in the same order.
     */
    private BuildReport createBuildReport() {
      return new BuildReport(appGraphImpl.unitRepository.get(), appGraphImpl.driverRepository.get(),
          appGraphImpl.reportRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private GetVideoSettings createGetVideoSettings() {
      return new GetVideoSettings(appGraphImpl.accountRepository.get());
    }

    private GetNotificationSchedule createGetNotificationSchedule() {
      return new GetNotificationSchedule(appGraphImpl.notificationRepository.get());
    }

    private ClearGeoFences createClearGeoFences() {
      return new ClearGeoFences(appGraphImpl.geofenceRepository.get());
    }

    /**
     * Gets the account config first and passes it to the service method. Each call runs both
     * module methods again, so every sign-in-related interactor receives whatever those methods
     * return on that call.
     */
    private AccountService createAccountService() {
      return ProvideAccountServiceFactory.provideAccountService(activityModule, ProvideAccountConfigFactory.provideAccountConfig(activityModule));
    }

    /**
     * Takes five repositories, in an order that differs from `createBuildReport`; positional
     * binding makes that order matter.
     */
    private BuildGeofenceReport createBuildGeofenceReport() {
      return new BuildGeofenceReport(appGraphImpl.geofenceRepository.get(), appGraphImpl.unitRepository.get(),
          appGraphImpl.sessionRepository.get(), appGraphImpl.driverRepository.get(), appGraphImpl.reportRepository.get());
    }

    private GetUserPermissions createGetUserPermissions() {
      return new GetUserPermissions(appGraphImpl.sessionRepository.get());
    }

    private GetNotificationUnits createGetNotificationUnits() {
      return new GetNotificationUnits(appGraphImpl.notificationRepository.get());
    }

    private PushRegistry createPushRegistry() {
      return new PushRegistry(appGraphImpl.settingsRepository.get());
    }

    /**
     * Each `SignIn` gets its own call to `createAccountService()`.
     */
    private SignIn createSignIn() {
      return new SignIn(createAccountService());
    }

    private BuildGroupReport createBuildGroupReport() {
      return new BuildGroupReport(appGraphImpl.unitRepository.get(), appGraphImpl.driverRepository.get(),
          appGraphImpl.reportRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private UpdateUserProfile createUpdateUserProfile() {
      return new UpdateUserProfile(appGraphImpl.sessionRepository.get());
    }

    private UpdateProfile createUpdateProfile() {
      return new UpdateProfile(appGraphImpl.profileRepository.get(), appGraphImpl.accountRepository.get(),
          appGraphImpl.settingsRepository.get());
    }

    private SetGroupStates createSetGroupStates() {
      return new SetGroupStates(appGraphImpl.mapRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private GetCurrentUser createGetCurrentUser() {
      return new GetCurrentUser(appGraphImpl.sessionRepository.get());
    }

    private CreateGroup createCreateGroup() {
      return new CreateGroup(appGraphImpl.groupRepository.get());
    }

    private FormatDate createFormatDate() {
      return new FormatDate(appGraphImpl.sessionRepository.get());
    }

    private GetServerInfo createGetServerInfo() {
      return new GetServerInfo(appGraphImpl.sessionRepository.get());
    }

    private SetUnitStates createSetUnitStates() {
      return new SetUnitStates(appGraphImpl.unitRepository.get(), appGraphImpl.unitEventRepository.get(),
          appGraphImpl.sessionRepository.get());
    }

    private GetUnitInfo createGetUnitInfo() {
      // Builds its own event logger, separate from any logger passed directly to the presenter
      // that receives this interactor.
      return new GetUnitInfo(appGraphImpl.unitRepository.get(), appGraphImpl.sessionRepository.get(),
          appGraphImpl.unitEventRepository.get(), createLogAnalyticsEvent());
    }

    private GetMeasureSystem createGetMeasureSystem() {
      return new GetMeasureSystem(appGraphImpl.sessionRepository.get(), appGraphImpl.settingsRepository.get());
    }

    private GetIntervalStart createGetIntervalStart() {
      return new GetIntervalStart(appGraphImpl.sessionRepository.get());
    }

    private GetLastEvents createGetLastEvents() {
      return new GetLastEvents(appGraphImpl.sessionRepository.get(), appGraphImpl.unitEventRepository.get(),
          appGraphImpl.analyticsTracker.get());
    }

    private DisableNotification createDisableNotification() {
      return new DisableNotification(appGraphImpl.notificationRepository.get());
    }

    /**
     * The presenter gets an address lookup that combines four repositories, plus the
     * post-execution thread for returning results.
     */
    private AddressPresenter createAddressPresenter() {
      return new AddressPresenter(createGetUnitAddress(), appGraphImpl.postExecutionThread.get());
    }

    private GetGeofences createGetGeofences() {
      return new GetGeofences(appGraphImpl.geofenceRepository.get());
    }

    private GetIntervalEnd createGetIntervalEnd() {
      return new GetIntervalEnd(appGraphImpl.sessionRepository.get());
    }

    private GetNotificationText createGetNotificationText() {
      return new GetNotificationText(appGraphImpl.notificationRepository.get());
    }

    private ClearNotifications createClearNotifications() {
      return new ClearNotifications(appGraphImpl.notificationRepository.get());
    }

    private LogAnalyticsEvent createLogAnalyticsEvent() {
      return new LogAnalyticsEvent(appGraphImpl.analyticsTracker.get());
    }

    private GetUnitGeofences createGetUnitGeofences() {
      return new GetUnitGeofences(appGraphImpl.geofenceRepository.get(), appGraphImpl.unitRepository.get());
    }

    private SetAnalyticsEnabled createSetAnalyticsEnabled() {
      return new SetAnalyticsEnabled(appGraphImpl.analyticsTracker.get(), appGraphImpl.settingsRepository.get());
    }

    private GetUnreadNotifications createGetUnreadNotifications() {
      return new GetUnreadNotifications(appGraphImpl.notificationRepository.get());
    }

    private UpdateUnitsData createUpdateUnitsData() {
      return new UpdateUnitsData(appGraphImpl.unitRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private SetAnalyticsUserProperty createSetAnalyticsUserProperty() {
      return new SetAnalyticsUserProperty(appGraphImpl.analyticsTracker.get());
    }

    private LoadGeofences createLoadGeofences() {
      return new LoadGeofences(appGraphImpl.geofenceRepository.get(), appGraphImpl.sessionRepository.get());
    }

    /**
     * The view receives a new `AddressPresenter` on every injection.
     */
    private AddressTextView injectAddressTextView(AddressTextView view) {
      AddressTextViewMembersInjector.injectAddressPresenter(view, createAddressPresenter());
      return view;
    }

    private SwitchAccount createSwitchAccount() {
      return new SwitchAccount(appGraphImpl.sessionRepository.get(), createAccountService());
    }

    private GetUnitParameters createGetUnitParameters() {
      return new GetUnitParameters(appGraphImpl.unitRepository.get());
    }

    private LoadAccount createLoadAccount() {
      return new LoadAccount(appGraphImpl.accountRepository.get(), appGraphImpl.analyticsTracker.get());
    }

    private SubscribeGeofences createSubscribeGeofences() {
      return new SubscribeGeofences(appGraphImpl.geofenceRepository.get());
    }

    /**
     * Delegates to the public `loginPresenter()`, so fragment injection and direct requests share
     * one wiring. Each injection still yields a new presenter.
     */
    private LoginFragment injectLoginFragment(LoginFragment fragment) {
      LoginFragmentMembersInjector.injectLoginPresenter(fragment, loginPresenter());
      return fragment;
    }

    private GetGeofenceGroups createGetGeofenceGroups() {
      return new GetGeofenceGroups(appGraphImpl.geofenceRepository.get());
    }

    private GetVideoUnitInfo createGetVideoUnitInfo() {
      return new GetVideoUnitInfo(appGraphImpl.unitRepository.get());
    }

    private UpdateAccount createUpdateAccount() {
      return new UpdateAccount(appGraphImpl.accountRepository.get(), appGraphImpl.analyticsTracker.get());
    }

    private SearchGeofences createSearchGeofences() {
      return new SearchGeofences(appGraphImpl.geofenceRepository.get(), appGraphImpl.sessionRepository.get());
    }

    /**
     * Gets a new `SessionPresenter` with seven new interactors.
     */
    private SessionFragment injectSessionFragment(SessionFragment fragment) {
      SessionFragmentMembersInjector.injectSessionPresenter(fragment, createSessionPresenter());
      return fragment;
    }

    private SubscribeGroups createSubscribeGroups() {
      return new SubscribeGroups(appGraphImpl.groupRepository.get());
    }

    private GetUnitLastMessage createGetUnitLastMessage() {
      return new GetUnitLastMessage(appGraphImpl.unitRepository.get());
    }

    private FilterGeofences createFilterGeofences() {
      return new FilterGeofences(appGraphImpl.geofenceRepository.get(), appGraphImpl.sessionRepository.get());
    }

    /**
     * Uses the public `serverInfoPresenter()`, so direct requests and fragment injection are wired
     * the same way.
     */
    private ServerInfoFragment injectServerInfoFragment(ServerInfoFragment fragment) {
      ServerInfoFragmentMembersInjector.injectServerInfoPresenter(fragment, serverInfoPresenter());
      return fragment;
    }

    private ClearAddressCache createClearAddressCache() {
      return new ClearAddressCache(appGraphImpl.addressRepository.get());
    }

    private GetAccountFlags createGetAccountFlags() {
      return new GetAccountFlags(appGraphImpl.accountRepository.get());
    }

    private GetGeofenceResources createGetGeofenceResources() {
      return new GetGeofenceResources(appGraphImpl.sessionRepository.get());
    }

    /**
     * Uses the public `accountPresenter()`; each injection creates a new presenter.
     */
    private AccountFragment injectAccountFragment(AccountFragment fragment) {
      AccountFragmentMembersInjector.injectAccountPresenter(fragment, accountPresenter());
      return fragment;
    }

    private DownloadVideo createDownloadVideo() {
      return new DownloadVideo(appGraphImpl.videoRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private GetGeofenceAccess createGetGeofenceAccess() {
      return new GetGeofenceAccess(appGraphImpl.accountRepository.get());
    }

    private LoadGeofenceGroups createLoadGeofenceGroups() {
      return new LoadGeofenceGroups(appGraphImpl.geofenceRepository.get(), appGraphImpl.sessionRepository.get());
    }

    /**
     * Receives the root's settings local data source itself, not through a repository, so its
     * edits are seen by every repository that reads that source.
     */
    private DebugSettingsFragment injectDebugSettingsFragment(DebugSettingsFragment fragment) {
      DebugSettingsFragmentMembersInjector.injectSettingsLocalDataSource(fragment, appGraphImpl.settingsLocalDataSource.get());
      return fragment;
    }

    private SaveReportInterval createSaveReportInterval() {
      return new SaveReportInterval(appGraphImpl.sessionRepository.get());
    }

    private GetAccountRights createGetAccountRights() {
      return new GetAccountRights(appGraphImpl.accountRepository.get());
    }

    private LoadReport createLoadReport() {
      return new LoadReport(appGraphImpl.unitRepository.get(), appGraphImpl.sessionRepository.get(),
          appGraphImpl.driverRepository.get(), appGraphImpl.reportRepository.get());
    }

    private StreamFragment injectStreamFragment(StreamFragment fragment) {
      StreamFragmentMembersInjector.injectStartStream(fragment, createStartStream());
      return fragment;
    }

    private SaveTrackSettings createSaveTrackSettings() {
      return new SaveTrackSettings(appGraphImpl.sessionRepository.get());
    }

    private GetGeofenceColors createGetGeofenceColors() {
      return new GetGeofenceColors(appGraphImpl.sessionRepository.get());
    }

    private GetServerUrl createGetServerUrl() {
      return new GetServerUrl(appGraphImpl.sessionRepository.get());
    }

    /**
     * Field injection after construction. An instance from `newInstance()` has no account service
     * until this method runs.
     */
    private AuthorizeWithCode injectAuthorizeWithCode(AuthorizeWithCode instance) {
      AuthorizeWithCodeMembersInjector.injectAccountService(instance, createAccountService());
      return instance;
    }

    private SaveVideoSettings createSaveVideoSettings() {
      return new SaveVideoSettings(appGraphImpl.accountRepository.get());
    }

    private GetGeofenceTypes createGetGeofenceTypes() {
      return new GetGeofenceTypes(appGraphImpl.sessionRepository.get());
    }

    private GetNotifications createGetNotifications() {
      return new GetNotifications(appGraphImpl.notificationRepository.get());
    }

    /**
     * Gets a new demo-login presenter that signs in through its own account service call.
     */
    private DemoLoginFragment injectDemoLoginFragment(DemoLoginFragment fragment) {
      DemoLoginFragmentMembersInjector.injectDemoLoginPresenter(fragment, createDemoLoginPresenter());
      return fragment;
    }

    private GetLanguage createGetLanguage() {
      return new GetLanguage(appGraphImpl.settingsRepository.get());
    }

    private SendFeedback createSendFeedback() {
      return new SendFeedback(appGraphImpl.sessionRepository.get(), appGraphImpl.feedbackRepository.get());
    }

    private GetReportObjects createGetReportObjects() {
      return new GetReportObjects(appGraphImpl.unitRepository.get(), appGraphImpl.geofenceRepository.get());
    }

    private AccountsFragment injectAccountsFragment(AccountsFragment fragment) {
      AccountsFragmentMembersInjector.injectAccountsPresenter(fragment, createAccountsPresenter());
      return fragment;
    }

    private GetVideoQuality createGetVideoQuality() {
      return new GetVideoQuality(appGraphImpl.accountRepository.get());
    }

    private GetSavedCredentials createGetSavedCredentials() {
      return new GetSavedCredentials(appGraphImpl.sessionRepository.get());
    }

    private GetMeasureSettings createGetMeasureSettings() {
      return new GetMeasureSettings(appGraphImpl.settingsRepository.get(), appGraphImpl.sessionRepository.get());
    }

    /**
     * Only analytics helpers are injected here; the fragment's presenter comes from
     * `groupEditPresenter()`.
     */
    private GroupEditFragment injectGroupEditFragment(GroupEditFragment fragment) {
      GroupEditFragmentMembersInjector.injectLogAnalyticsEvent(fragment, createLogAnalyticsEvent());
      GroupEditFragmentMembersInjector.injectSetAnalyticsUserProperty(fragment, createSetAnalyticsUserProperty());
      return fragment;
    }

    private GetUnitGroups createGetUnitGroups() {
      return new GetUnitGroups(appGraphImpl.unitRepository.get());
    }

    private GetCommands createGetCommands() {
      return new GetCommands(appGraphImpl.commandRepository.get());
    }

    private GetUserProfile createGetUserProfile() {
      return new GetUserProfile(appGraphImpl.sessionRepository.get());
    }

    /**
     * Injects five members. The navigator is obtained from `navigationArgs` at injection time, and
     * the post-execution thread is the root's shared one.
     */
    private GroupsFragment injectGroupsFragment(GroupsFragment fragment) {
      GroupsFragmentMembersInjector.injectGroupsPresenter(fragment, createGroupsPresenter());
      GroupsFragmentMembersInjector.injectPostExecutionThread(fragment, appGraphImpl.postExecutionThread.get());
      GroupsFragmentMembersInjector.injectNavigator(fragment, ProvideNavigatorFactory.provideNavigator(navigationArgs));
      GroupsFragmentMembersInjector.injectLogAnalyticsEvent(fragment, createLogAnalyticsEvent());
      GroupsFragmentMembersInjector.injectSetAnalyticsUserProperty(fragment, createSetAnalyticsUserProperty());
      return fragment;
    }

    private GetUnitIcons createGetUnitIcons() {
      return new GetUnitIcons(appGraphImpl.unitRepository.get());
    }

    private GetNotificationConfig createGetNotificationConfig() {
      return new GetNotificationConfig(appGraphImpl.settingsRepository.get(), appGraphImpl.sessionRepository.get(),
          appGraphImpl.notificationRepository.get());
    }

    private GetFavorites createGetFavorites() {
      return new GetFavorites(appGraphImpl.favoritesRepository.get());
    }

    private LegalFragment injectLegalFragment(LegalFragment fragment) {
      LegalFragmentMembersInjector.injectLogAnalyticsEvent(fragment, createLogAnalyticsEvent());
      return fragment;
    }

    private GetUnits createGetUnits() {
      return new GetUnits(appGraphImpl.unitRepository.get());
    }

    private GetMapSettings createGetMapSettings() {
      return new GetMapSettings(appGraphImpl.settingsRepository.get());
    }

    private GetSessionState createGetSessionState() {
      return new GetSessionState(appGraphImpl.sessionRepository.get());
    }

    private AboutFragment injectAboutFragment(AboutFragment fragment) {
      AboutFragmentMembersInjector.injectLogAnalyticsEvent(fragment, createLogAnalyticsEvent());
      return fragment;
    }

    private GetVideoDrivers createGetVideoDrivers() {
      return new GetVideoDrivers(appGraphImpl.unitRepository.get(), appGraphImpl.driverRepository.get());
    }

    private GetReportTables createGetReportTables() {
      return new GetReportTables(appGraphImpl.reportRepository.get());
    }

    private KeepSessionAlive createKeepSessionAlive() {
      return new KeepSessionAlive(appGraphImpl.sessionRepository.get());
    }

    /**
     * Injects the presenter plus two session-backed interactors that read the same cached session
     * repository.
     */
    private ParametersFragment injectParametersFragment(ParametersFragment fragment) {
      ParametersFragmentMembersInjector.injectParametersPresenter(fragment, createParametersPresenter());
      ParametersFragmentMembersInjector.injectGetUserSettings(fragment, createGetUserSettings());
      ParametersFragmentMembersInjector.injectGetUserFlags(fragment, createGetUserFlags());
      return fragment;
    }

    /**
     * Construct first, then inject. Returning the bare `newInstance()` result would leave its
     * account service unset.
     */
    private AuthorizeWithCode createAuthorizeWithCode() {
      return injectAuthorizeWithCode(AuthorizeWithCodeFactory.newInstance());
    }

    private ClearCredentials createClearCredentials() {
      return new ClearCredentials(appGraphImpl.sessionRepository.get());
    }

    private RefreshSession createRefreshSession() {
      return new RefreshSession(appGraphImpl.sessionRepository.get());
    }

    private GetThemeSettings createGetThemeSettings() {
      return new GetThemeSettings(appGraphImpl.settingsRepository.get());
    }

    private SetLanguage createSetLanguage() {
      return new SetLanguage(appGraphImpl.settingsRepository.get());
    }

    private GetUnitListSettings createGetUnitListSettings() {
      return new GetUnitListSettings(appGraphImpl.settingsRepository.get());
    }

    private GetSessionEvents createGetSessionEvents() {
      return new GetSessionEvents(appGraphImpl.sessionRepository.get());
    }

    private SetThemeSettings createSetThemeSettings() {
      return new SetThemeSettings(appGraphImpl.settingsRepository.get());
    }

    private GetUserFlags createGetUserFlags() {
      return new GetUserFlags(appGraphImpl.sessionRepository.get());
    }

    private GetGroups createGetGroups() {
      return new GetGroups(appGraphImpl.groupRepository.get());
    }

    private GetUnitSensors createGetUnitSensors() {
      return new GetUnitSensors(appGraphImpl.unitRepository.get());
    }

    private SubscribeSessionEvents createSubscribeSessionEvents() {
      return new SubscribeSessionEvents(appGraphImpl.sessionRepository.get());
    }

    private GetAppVersion createGetAppVersion() {
      return new GetAppVersion(appGraphImpl.sessionRepository.get());
    }

    private GetSearchSettings createGetSearchSettings() {
      return new GetSearchSettings(appGraphImpl.settingsRepository.get(), appGraphImpl.searchHistoryRepository.get());
    }

    private GetSupportContacts createGetSupportContacts() {
      return new GetSupportContacts(appGraphImpl.sessionRepository.get());
    }

    private GetBillingPlan createGetBillingPlan() {
      return new GetBillingPlan(appGraphImpl.accountRepository.get());
    }

    private GetGeofenceLimits createGetGeofenceLimits() {
      return new GetGeofenceLimits(appGraphImpl.sessionRepository.get());
    }

    private GetServerTime createGetServerTime() {
      return new GetServerTime(appGraphImpl.sessionRepository.get());
    }

    private UpdateNotification createUpdateNotification() {
      return new UpdateNotification(appGraphImpl.notificationRepository.get());
    }

    private GetProfile createGetProfile() {
      return new GetProfile(appGraphImpl.profileRepository.get());
    }

    private GetServerVersion createGetServerVersion() {
      return new GetServerVersion(appGraphImpl.sessionRepository.get());
    }

    /**
     * Seven interactors are passed in. `UpdateItemSelection` alone pulls five root objects: unit,
     * unit-event, map and session repositories plus the tracker.
     */
    private SessionPresenter createSessionPresenter() {
      return new SessionPresenter(createGetUnits(), createGetUnitGroups(), createKeepSessionAlive(),
          createGetSessionEvents(), createGetSessionState(), createUpdateItemSelection(), createLogAnalyticsEvent());
    }

    private EnableNotification createEnableNotification() {
      return new EnableNotification(appGraphImpl.notificationRepository.get());
    }

    private GetUserSettings createGetUserSettings() {
      return new GetUserSettings(appGraphImpl.sessionRepository.get());
    }

    private GetMapType createGetMapType() {
      return new GetMapType(appGraphImpl.settingsRepository.get());
    }

    private DeleteGeofence createDeleteGeofence() {
      return new DeleteGeofence(appGraphImpl.geofenceRepository.get());
    }

    private GetNotificationList createGetNotificationList() {
      return new GetNotificationList(appGraphImpl.notificationRepository.get());
    }

    private SaveUserSettings createSaveUserSettings() {
      return new SaveUserSettings(appGraphImpl.sessionRepository.get());
    }

    private MarkNotificationsRead createMarkNotificationsRead() {
      return new MarkNotificationsRead(appGraphImpl.notificationRepository.get());
    }

    private CreateGeofence createCreateGeofence() {
      return new CreateGeofence(appGraphImpl.geofenceRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private GetUnitCommands createGetUnitCommands() {
      return new GetUnitCommands(appGraphImpl.unitRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private GetUnitsCount createGetUnitsCount() {
      return new GetUnitsCount(appGraphImpl.sessionRepository.get(), appGraphImpl.unitRepository.get());
    }

    private GetFirstLaunch createGetFirstLaunch() {
      return new GetFirstLaunch(appGraphImpl.settingsRepository.get());
    }

    private UpdateGeofence createUpdateGeofence() {
      return new UpdateGeofence(appGraphImpl.geofenceRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private GetVideoUnits createGetVideoUnits() {
      return new GetVideoUnits(appGraphImpl.unitRepository.get());
    }

    private FormatSpeed createFormatSpeed() {
      return new FormatSpeed(appGraphImpl.sessionRepository.get());
    }

    private ClearTrackList createClearTrackList() {
      return new ClearTrackList(appGraphImpl.sessionRepository.get(), appGraphImpl.trackRepository.get());
    }

    private GetSessionToken createGetSessionToken() {
      return new GetSessionToken(appGraphImpl.sessionRepository.get());
    }

    private ExecuteReportTemplate createExecuteReportTemplate() {
      return new ExecuteReportTemplate(appGraphImpl.reportRepository.get());
    }

    private SetIntervalStart createSetIntervalStart() {
      return new SetIntervalStart(appGraphImpl.sessionRepository.get());
    }

    private UnsubscribeSessionEvents createUnsubscribeSessionEvents() {
      return new UnsubscribeSessionEvents(appGraphImpl.sessionRepository.get());
    }

    private DeleteNotification createDeleteNotification() {
      return new DeleteNotification(appGraphImpl.notificationRepository.get(), appGraphImpl.analyticsTracker.get());
    }

    private GetReportInterval createGetReportInterval() {
      return new GetReportInterval(appGraphImpl.sessionRepository.get());
    }

    private SetIntervalEnd createSetIntervalEnd() {
      return new SetIntervalEnd(appGraphImpl.sessionRepository.get());
    }

    private SendSupportRequest createSendSupportRequest() {
      return new SendSupportRequest(appGraphImpl.sessionRepository.get());
    }

    private GetGeofence createGetGeofence() {
      return new GetGeofence(appGraphImpl.sessionRepository.get(), appGraphImpl.geofenceRepository.get());
    }

    private GetReportTemplates createGetReportTemplates() {
      return new GetReportTemplates(appGraphImpl.reportRepository.get());
    }

    private GetReportStatus createGetReportStatus() {
      return new GetReportStatus(appGraphImpl.reportRepository.get());
    }

    private SetMapType createSetMapType() {
      return new SetMapType(appGraphImpl.settingsRepository.get());
    }

    private SaveGeofence createSaveGeofence() {
      return new SaveGeofence(appGraphImpl.sessionRepository.get(), appGraphImpl.geofenceRepository.get());
    }

    private GetTimeZone createGetTimeZone() {
      return new GetTimeZone(appGraphImpl.sessionRepository.get());
    }

    private GetMapLayers createGetMapLayers() {
      return new GetMapLayers(appGraphImpl.mapRepository.get());
    }

    private SetFirstLaunch createSetFirstLaunch() {
      return new SetFirstLaunch(appGraphImpl.settingsRepository.get());
    }

    private GetNotificationHistory createGetNotificationHistory() {
      return new GetNotificationHistory(appGraphImpl.notificationRepository.get());
    }

    private GetUserLocale createGetUserLocale() {
      return new GetUserLocale(appGraphImpl.sessionRepository.get());
    }

    private ToggleFavorite createToggleFavorite() {
      return new ToggleFavorite(appGraphImpl.favoritesRepository.get());
    }

    private GetSortOrder createGetSortOrder() {
      return new GetSortOrder(appGraphImpl.settingsRepository.get());
    }

    private GetVideoChannels createGetVideoChannels() {
      return new GetVideoChannels(appGraphImpl.videoRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private StartStream createStartStream() {
      return new StartStream(appGraphImpl.videoRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private GetPelveToCameras createGetPelveToCameras() {
      return new GetPelveToCameras(appGraphImpl.unitRepository.get());
    }

    private SetSortOrder createSetSortOrder() {
      return new SetSortOrder(appGraphImpl.settingsRepository.get());
    }

    private GetNotificationTemplates createGetNotificationTemplates() {
      return new GetNotificationTemplates(appGraphImpl.notificationRepository.get());
    }

    private GetDateFormat createGetDateFormat() {
      return new GetDateFormat(appGraphImpl.settingsRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private GetGeofenceDetails createGetGeofenceDetails() {
      return new GetGeofenceDetails(appGraphImpl.geofenceRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private GetHostingUrl createGetHostingUrl() {
      return new GetHostingUrl(appGraphImpl.sessionRepository.get());
    }

    private GetDrivers createGetDrivers() {
      return new GetDrivers(appGraphImpl.driverRepository.get());
    }

    private CleanupReport createCleanupReport() {
      return new CleanupReport(appGraphImpl.reportRepository.get());
    }

    private GetHistory createGetHistory() {
      return new GetHistory(appGraphImpl.historyRepository.get());
    }

    private GetLocationSettings createGetLocationSettings() {
      return new GetLocationSettings(appGraphImpl.settingsRepository.get());
    }

    private GetAccountInfo createGetAccountInfo() {
      return new GetAccountInfo(appGraphImpl.accountRepository.get());
    }

    private AddUnitToGroup createAddUnitToGroup() {
      return new AddUnitToGroup(appGraphImpl.groupRepository.get(), appGraphImpl.unitRepository.get());
    }

    private GetNotificationSettings createGetNotificationSettings() {
      return new GetNotificationSettings(appGraphImpl.settingsRepository.get(), appGraphImpl.sessionRepository.get());
    }

    /**
     * Sign-in, last-login and last-events interactors are each new, and the navigator comes from
     * `navigationArgs` at this call.
     */
    private DemoLoginPresenter createDemoLoginPresenter() {
      return new DemoLoginPresenter(createSignIn(), createGetLastLogin(), createGetLastEvents(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs));
    }

    private GetReportTemplatesList createGetReportTemplatesList() {
      return new GetReportTemplatesList(appGraphImpl.reportRepository.get());
    }

    private DeleteGroup createDeleteGroup() {
      return new DeleteGroup(appGraphImpl.groupRepository.get());
    }

    private GetVideoEvents createGetVideoEvents() {
      return new GetVideoEvents(appGraphImpl.driverRepository.get(), appGraphImpl.unitRepository.get(),
          appGraphImpl.sessionRepository.get());
    }

    private FormatDistance createFormatDistance() {
      return new FormatDistance(appGraphImpl.sessionRepository.get());
    }

    private SignInWithToken createSignInWithToken() {
      return new SignInWithToken(createAccountService());
    }

    private GetUserName createGetUserName() {
      return new GetUserName(appGraphImpl.sessionRepository.get());
    }

    private GetUnitTrack createGetUnitTrack() {
      return new GetUnitTrack(appGraphImpl.unitRepository.get());
    }

    /**
     * Fifteen arguments. Restore, token sign-in, demo sign-in and sign-out each call
     * `createAccountService()` separately.
     */
    private AccountsPresenter createAccountsPresenter() {
      return new AccountsPresenter(appGraphImpl.application.get(), createSaveCredentials(), createGetLastLogin(),
          createRestoreSession(), createSignInWithToken(), createSignInDemo(), createSignOut(), createGetThemeSettings(),
          createSetThemeSettings(), createGetFirstLaunch(), createClearCredentials(), createGetProfile(),
          createGetLastEvents(), ProvideNavigatorFactory.provideNavigator(navigationArgs), createLogAnalyticsEvent());
    }

    private SignInDemo createSignInDemo() {
      return new SignInDemo(createAccountService());
    }

    private GetVideoAccess createGetVideoAccess() {
      return new GetVideoAccess(appGraphImpl.accountRepository.get());
    }

    private GetMeasureUnits createGetMeasureUnits() {
      return new GetMeasureUnits(appGraphImpl.sessionRepository.get());
    }

    /**
     * Ten arguments, including the session repository passed directly, which is also inside
     * `GetUnitReports`.
     */
    private GroupsPresenter createGroupsPresenter() {
      return new GroupsPresenter(appGraphImpl.application.get(), createLogAnalyticsEvent(), createCreateGroup(),
          createDeleteGroup(), createGetUnitReports(), createGetGroups(), createAddUnitToGroup(), createUpdateGroup(),
          createGetReportTemplates(), appGraphImpl.sessionRepository.get());
    }

    private SignOut createSignOut() {
      return new SignOut(createAccountService());
    }

    private GetUnitReports createGetUnitReports() {
      return new GetUnitReports(appGraphImpl.unitRepository.get(), appGraphImpl.reportRepository.get(),
          appGraphImpl.sessionRepository.get());
    }

    private GetTimeline createGetTimeline() {
      return new GetTimeline(appGraphImpl.timelineRepository.get());
    }

    private ParametersPresenter createParametersPresenter() {
      return new ParametersPresenter(createGetUnitParameters(), createLogAnalyticsEvent(), createGetNotificationSettings());
    }

    /**
     * Combines the address, geofence, unit and session repositories. It is the one interactor
     * behind `AddressPresenter`.
     */
    private GetUnitAddress createGetUnitAddress() {
      return new GetUnitAddress(appGraphImpl.addressRepository.get(), appGraphImpl.geofenceRepository.get(),
          appGraphImpl.unitRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private GetReportResult createGetReportResult() {
      return new GetReportResult(appGraphImpl.unitRepository.get(), appGraphImpl.driverRepository.get(),
          appGraphImpl.reportRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private UpdateGroup createUpdateGroup() {
      return new UpdateGroup(appGraphImpl.groupRepository.get());
    }

    private LoadTimeline createLoadTimeline() {
      return new LoadTimeline(appGraphImpl.timelineRepository.get(), appGraphImpl.sessionRepository.get(),
          appGraphImpl.unitRepository.get());
    }

    private GetAddress createGetAddress() {
      return new GetAddress(appGraphImpl.addressRepository.get());
    }

    private GetReportUnits createGetReportUnits() {
      return new GetReportUnits(appGraphImpl.unitRepository.get());
    }

    private GetGroupReports createGetGroupReports() {
      return new GetGroupReports(appGraphImpl.groupRepository.get(), appGraphImpl.unitRepository.get(),
          appGraphImpl.reportRepository.get());
    }

    private ReadAllNotifications createReadAllNotifications() {
      return new ReadAllNotifications(appGraphImpl.notificationRepository.get());
    }

    private CreateNotification createCreateNotification() {
      return new CreateNotification(appGraphImpl.notificationRepository.get());
    }

    private ExportReport createExportReport() {
      return new ExportReport(appGraphImpl.unitRepository.get(), appGraphImpl.driverRepository.get(),
          appGraphImpl.reportRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private GetTrackSettings createGetTrackSettings() {
      return new GetTrackSettings(appGraphImpl.sessionRepository.get());
    }

    /**
     * Takes four repositories plus the analytics tracker. `SessionPresenter` is its only caller
     * here.
     */
    private UpdateItemSelection createUpdateItemSelection() {
      return new UpdateItemSelection(appGraphImpl.unitRepository.get(), appGraphImpl.unitEventRepository.get(),
          appGraphImpl.mapRepository.get(), appGraphImpl.sessionRepository.get(), appGraphImpl.analyticsTracker.get());
    }

    private GetUnit createGetUnit() {
      return new GetUnit(appGraphImpl.unitRepository.get());
    }

    private GetNotificationTypes createGetNotificationTypes() {
      return new GetNotificationTypes(appGraphImpl.notificationRepository.get());
    }

    private GetVideoTimeline createGetVideoTimeline() {
      return new GetVideoTimeline(appGraphImpl.unitRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private PushTokenStore createPushTokenStore() {
      return new PushTokenStore(appGraphImpl.settingsRepository.get());
    }

    private ExecuteReport createExecuteReport() {
      return new ExecuteReport(appGraphImpl.unitRepository.get(), appGraphImpl.driverRepository.get(),
          appGraphImpl.reportRepository.get(), appGraphImpl.sessionRepository.get());
    }

    private PushNotifier createPushNotifier() {
      return new PushNotifier(appGraphImpl.notificationRepository.get());
    }

    private SaveCredentials createSaveCredentials() {
      return new SaveCredentials(appGraphImpl.sessionRepository.get(), appGraphImpl.analyticsTracker.get());
    }

    private UnsubscribeGeofences createUnsubscribeGeofences() {
      return new UnsubscribeGeofences(appGraphImpl.geofenceRepository.get());
    }

    private BindDriver createBindDriver() {
      return new BindDriver(appGraphImpl.driverRepository.get(), appGraphImpl.unitRepository.get());
    }

    private CheckSession createCheckSession() {
      return new CheckSession(appGraphImpl.sessionRepository.get());
    }

    private GetLastLogin createGetLastLogin() {
      return new GetLastLogin(appGraphImpl.sessionRepository.get(), appGraphImpl.analyticsTracker.get());
    }

    /**
     * Both arguments are `geofenceRepository.get()`. Because that provider caches, they are the
     * same object.
     */
    private CopyGeofence createCopyGeofence() {
      return new CopyGeofence(appGraphImpl.geofenceRepository.get(), appGraphImpl.geofenceRepository.get());
    }

    private UnbindDriver createUnbindDriver() {
      return new UnbindDriver(appGraphImpl.driverRepository.get(), appGraphImpl.unitRepository.get());
    }

    private LoadTrackList createLoadTrackList() {
      return new LoadTrackList(appGraphImpl.sessionRepository.get(), appGraphImpl.trackRepository.get());
    }

    /**
     * Gets its own account service along with the cached session repository.
     */
    private RestoreSession createRestoreSession() {
      return new RestoreSession(appGraphImpl.sessionRepository.get(), createAccountService());
    }

    private ShowGeofencesOnMap createShowGeofencesOnMap() {
      return new ShowGeofencesOnMap(appGraphImpl.geofenceRepository.get());
    }

    private Logout createLogout() {
      return new Logout(appGraphImpl.sessionRepository.get());
    }

    private GetVideoFiles createGetVideoFiles() {
      return new GetVideoFiles(appGraphImpl.videoRepository.get(), appGraphImpl.unitRepository.get(),
          appGraphImpl.sessionRepository.get());
    }

    private GetNotificationActions createGetNotificationActions() {
      return new GetNotificationActions(appGraphImpl.notificationRepository.get());
    }

    /**
     * As with `CopyGeofence`, both arguments resolve to the single cached geofence repository.
     */
    private MoveGeofence createMoveGeofence() {
      return new MoveGeofence(appGraphImpl.geofenceRepository.get(), appGraphImpl.geofenceRepository.get());
    }

    /**
     * Each call returns a new presenter with new interactors; only the repositories and
     * post-execution thread behind them are shared.
     */
    @Override
    public VideoPresenter videoPresenter() {
      return new VideoPresenter(createGetUserPermissions(), appGraphImpl.postExecutionThread.get(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs), createGetVideoTimeline(), createGetVideoUnits(),
          createGetVideoQuality(), createGetVideoSettings(), createLogAnalyticsEvent(), createGetPelveToCameras());
    }

    @Override
    public ReportResultPresenter reportResultPresenter() {
      // The navigator and router are both derived from the same `navigationArgs` during this call.
      return new ReportResultPresenter(createBuildGeofenceReport(), createGetMapLayers(), createGetReportStatus(),
          ProvideRouterFactory.provideRouter(navigationArgs), createLogAnalyticsEvent(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs), appGraphImpl.postExecutionThread.get());
    }

    @Override
    public DriverBindingPresenter driverBindingPresenter() {
      return new DriverBindingPresenter(createUnbindDriver(), createGetDrivers(), createLogAnalyticsEvent(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs));
    }

    @Override
    public VideoSettingsPresenter videoSettingsPresenter() {
      return new VideoSettingsPresenter(appGraphImpl.postExecutionThread.get(), createSaveVideoSettings(),
          createGetVideoAccess(), ProvideNavigatorFactory.provideNavigator(navigationArgs));
    }

    /**
     * Sixteen arguments. Seven of them (`SignIn`, `SignInDemo`, `SignOut`, `SignInWithToken`,
     * `AuthorizeWithCode`, `SwitchAccount`, `RestoreSession`) each trigger their own
     * `createAccountService()` call, so the account module methods run seven times per presenter.
     */
    @Override
    public LoginPresenter loginPresenter() {
      return new LoginPresenter(appGraphImpl.application.get(), createCheckSession(), createSignIn(), createSignInDemo(),
          createSignOut(), createSignInWithToken(), createAuthorizeWithCode(), createSwitchAccount(),
          createSaveCredentials(), createGetLastLogin(), createRestoreSession(), createGetLastEvents(),
          createGetUserProfile(), createLogAnalyticsEvent(), createGetThemeSettings(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs));
    }

    @Override
    public NotificationSchedulePresenter notificationSchedulePresenter() {
      return new NotificationSchedulePresenter(appGraphImpl.application.get(), createGetNotificationList(),
          createGetBillingPlan(), createDeleteNotification(), createDisableNotification(), createLogout());
    }

    @Override
    public NotificationEditPresenter notificationEditPresenter() {
      return new NotificationEditPresenter(appGraphImpl.sessionRepository.get(), createLogAnalyticsEvent(),
          appGraphImpl.postExecutionThread.get(), createGetAccountRights(), createGetNotificationConfig(),
          createGetBillingPlan(), createDeleteNotification());
    }

    @Override
    public GeofenceEditPresenter geofenceEditPresenter() {
      // Copy and move interactors both sit over the one cached geofence repository.
      return new GeofenceEditPresenter(createCopyGeofence(), createMoveGeofence());
    }

    @Override
    public NotificationActionsPresenter notificationActionsPresenter() {
      // Takes no dependencies; each call simply constructs one.
      return new NotificationActionsPresenter();
    }

    @Override
    public ReportExecutionPresenter reportExecutionPresenter() {
      // Thirteen arguments, including both the thread executor and the post-execution thread from
      // the shared pool.
      return new ReportExecutionPresenter(appGraphImpl.postExecutionThread.get(), createGetUserLocale(),
          createGetReportTemplatesList(), createCleanupReport(), createGetReportObjects(),
          createExecuteReportTemplate(), ProvideNavigatorFactory.provideNavigator(navigationArgs),
          createGetReportTables(), createLogAnalyticsEvent(), appGraphImpl.threadExecutor.get(),
          createSetAnalyticsUserProperty(), createGetReportInterval(), createSaveReportInterval());
    }

    @Override
    public UnitPresenter unitPresenter() {
      // Twenty-two arguments. The unit and session repositories are passed directly and also sit
      // inside several interactors here; all references resolve to the same cached instances.
      return new UnitPresenter(createExportReport(), createUpdateUnitsData(), createGetUnitLastMessage(),
          appGraphImpl.postExecutionThread.get(), appGraphImpl.unitRepository.get(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs), ProvideRouterFactory.provideRouter(navigationArgs),
          createGetMapLayers(), createLogAnalyticsEvent(), createGetReportStatus(), createGetUnitsCount(),
          createGetCurrentUser(), createGetServerTime(), createGetUnitInfo(), createSubscribeSessionEvents(),
          createSetUnitStates(), appGraphImpl.sessionRepository.get(), createSetIntervalEnd(), createGetIntervalEnd(),
          createFormatSpeed(), createFormatDate(), createFormatDistance());
    }

    @Override
    public void inject(GroupsFragment fragment) {
      injectGroupsFragment(fragment);
    }

    @Override
    public UnitInfoPresenter unitInfoPresenter() {
      // Eighteen arguments, including paired interval setters and getters that all wrap the one
      // session repository, so a set value is read back from the same store.
      return new UnitInfoPresenter(createLoadReport(), createUpdateUnitsData(), appGraphImpl.postExecutionThread.get(),
          createGetMapLayers(), ProvideNavigatorFactory.provideNavigator(navigationArgs), createLogAnalyticsEvent(),
          ProvideRouterFactory.provideRouter(navigationArgs), createGetReportStatus(), createSubscribeSessionEvents(),
          createSetGroupStates(), appGraphImpl.sessionRepository.get(), createSetIntervalStart(),
          createGetIntervalStart(), createSetIntervalEnd(), createGetIntervalEnd(), createFormatSpeed(),
          createFormatDate(), createFormatDistance());
    }

    @Override
    public CommandPickerPresenter commandPickerPresenter() {
      return new CommandPickerPresenter(createGetUnitCommands());
    }

    @Override
    public GeofencePickerPresenter geofencePickerPresenter() {
      return new GeofencePickerPresenter(createGetGeofences(), createSubscribeGeofences());
    }

    @Override
    public VideoCamerasPresenter videoCamerasPresenter() {
      return new VideoCamerasPresenter(createGetUserPermissions(), appGraphImpl.postExecutionThread.get(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs), createGetVideoAccess(), createGetPelveToCameras());
    }

    @Override
    public TrackPlayerPresenter trackPlayerPresenter() {
      // Same wiring as the streaming injector's `createTrackPlayerPresenter()`.
      return new TrackPlayerPresenter(createGetTrackSettings(), createSaveTrackSettings(), createGetMeasureUnits(),
          createGetAddress(), createGetUnitGeofences(), createLogAnalyticsEvent(), appGraphImpl.sessionRepository.get());
    }

    @Override
    public StreamPresenter streamPresenter() {
      // Gets the raw session local data source plus video interactors built over the shared video,
      // unit and session repositories.
      return new StreamPresenter(createGetUserPermissions(), appGraphImpl.sessionLocalDataSource.get(),
          appGraphImpl.postExecutionThread.get(), createGetVideoUnits(), createDownloadVideo(), createLogAnalyticsEvent());
    }

    @Override
    public void inject(LoginFragment fragment) {
      injectLoginFragment(fragment);
    }

    @Override
    public HistoryPresenter historyPresenter() {
      // History and timeline interactors read two different repositories that share one history
      // remote source.
      return new HistoryPresenter(createGetHistory(), createGetTimeline(), createGetUserLocale(),
          createGetReportTemplates(), createLogAnalyticsEvent(), appGraphImpl.postExecutionThread.get());
    }

    @Override
    public UnitsWidgetPresenter unitsWidgetPresenter() {
      return new UnitsWidgetPresenter(createGetUnits());
    }

    @Override
    public void inject(AccountFragment fragment) {
      injectAccountFragment(fragment);
    }

    @Override
    public GroupEditPresenter groupEditPresenter() {
      // Ten arguments, including the thread executor, which other presenters here get only through
      // `threadExecutor.get()` as well.
      return new GroupEditPresenter(appGraphImpl.application.get(), createGetUserLocale(), createGetBillingPlan(),
          createLogAnalyticsEvent(), appGraphImpl.sessionRepository.get(), createGetReportResult(),
          createGetGroupReports(), createDeleteGroup(), createGetUnitReports(), appGraphImpl.threadExecutor.get());
    }

    @Override
    public FavoritesPresenter favoritesPresenter() {
      // Eleven arguments; the navigator and router are each derived from `navigationArgs` during
      // this call.
      return new FavoritesPresenter(appGraphImpl.postExecutionThread.get(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs), createExecuteReport(), createToggleFavorite(),
          createGetFavorites(), ProvideRouterFactory.provideRouter(navigationArgs), createUpdateUnitsData(),
          createRefreshSession(), createGetGeofenceAccess(), createSetAnalyticsUserProperty(),
          appGraphImpl.sessionRepository.get());
    }

    @Override
    public void inject(GroupEditFragment fragment) {
      injectGroupEditFragment(fragment);
    }

    @Override
    public NotificationTypesPresenter notificationTypesPresenter() {
      return new NotificationTypesPresenter(appGraphImpl.postExecutionThread.get(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs), ProvideRouterFactory.provideRouter(navigationArgs));
    }

    @Override
    public TrackSettingsPresenter trackSettingsPresenter() {
      return new TrackSettingsPresenter(appGraphImpl.application.get(), createGetTrackSettings(), createGetMeasureUnits(),
          createGetUnitTrack(), createSaveTrackSettings());
    }

    @Override
    public void inject(ParametersFragment fragment) {
      injectParametersFragment(fragment);
    }

    @Override
    public SupportPresenter supportPresenter() {
      return new SupportPresenter(createGetSupportContacts(), createSendSupportRequest());
    }

    @Override
    public void inject(SessionFragment fragment) {
      injectSessionFragment(fragment);
    }

    @Override
    public GeofenceGroupsPresenter geofenceGroupsPresenter() {
      return new GeofenceGroupsPresenter(ProvideNavigatorFactory.provideNavigator(navigationArgs),
          createLoadGeofenceGroups(), createGetGeofenceColors(), createGetGeofence(), createGetGeofenceAccess(),
          createGetAccountFlags(), createGetGeofenceDetails(), createLogAnalyticsEvent(),
          createSetAnalyticsUserProperty(), appGraphImpl.sessionRepository.get(), appGraphImpl.postExecutionThread.get());
    }

    @Override
    public VideoEventsPresenter videoEventsPresenter() {
      return new VideoEventsPresenter(appGraphImpl.postExecutionThread.get(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs), createGetUserLocale(), createGetVideoEvents(),
          createGetUserPermissions(), appGraphImpl.sessionRepository.get(), createLogAnalyticsEvent());
    }

    @Override
    public void inject(DemoLoginFragment fragment) {
      injectDemoLoginFragment(fragment);
    }

    @Override
    public ServerInfoPresenter serverInfoPresenter() {
      // Gets the thread executor, not the post-execution thread, alongside two session-backed
      // getters.
      return new ServerInfoPresenter(createGetServerUrl(), createGetServerVersion(), appGraphImpl.threadExecutor.get());
    }

    @Override
    public DriversPresenter driversPresenter() {
      return new DriversPresenter(createBindDriver(), createGetDrivers(), createLogAnalyticsEvent());
    }

    @Override
    public HelpPresenter helpPresenter() {
      return new HelpPresenter(ProvideNavigatorFactory.provideNavigator(navigationArgs));
    }

    @Override
    public UnitCommandsPresenter unitCommandsPresenter() {
      return new UnitCommandsPresenter(createExecuteReport(), appGraphImpl.postExecutionThread.get(),
          createGetUnitReports(), ProvideRouterFactory.provideRouter(navigationArgs), createLogAnalyticsEvent(),
          createGetUserName(), createGetHostingUrl(), ProvideNavigatorFactory.provideNavigator(navigationArgs),
          createGetReportStatus(), createSetAnalyticsUserProperty());
    }

    @Override
    public GeofenceCreationPresenter geofenceCreationPresenter() {
      return new GeofenceCreationPresenter(createGetGeofenceAccess(), createGetGeofenceResources(),
          createGetGeofenceLimits(), createLogAnalyticsEvent(), appGraphImpl.postExecutionThread.get());
    }

    @Override
    public VideoChannelsPresenter videoChannelsPresenter() {
      return new VideoChannelsPresenter(createGetUserPermissions(), appGraphImpl.sessionLocalDataSource.get(),
          createGetVideoUnits(), appGraphImpl.postExecutionThread.get());
    }

    @Override
    public NotificationDetailsPresenter notificationDetailsPresenter() {
      return new NotificationDetailsPresenter(ProvideNavigatorFactory.provideNavigator(navigationArgs),
          createLogAnalyticsEvent(), appGraphImpl.postExecutionThread.get(), createGetNotificationList(),
          createGetNotificationTemplates(), createGetGeofences(), createGetAccountRights(),
          createGetNotificationHistory(), createSubscribeGeofences());
    }

    @Override
    public void inject(StreamFragment fragment) {
      injectStreamFragment(fragment);
    }

    @Override
    public ReportWidgetPresenter reportWidgetPresenter() {
      return new ReportWidgetPresenter(createGetReportResult());
    }

    @Override
    public FeedbackPresenter feedbackPresenter() {
      return new FeedbackPresenter(createLogAnalyticsEvent(), createCheckSession(), createSendFeedback(),
          createGetSavedCredentials());
    }

    @Override
    public void inject(DebugSettingsFragment fragment) {
      injectDebugSettingsFragment(fragment);
    }

    @Override
    public GroupReportPresenter groupReportPresenter() {
      return new GroupReportPresenter(createBuildGroupReport(), createBuildReport(), createGetReportStatus(),
          ProvideRouterFactory.provideRouter(navigationArgs), createGetMapLayers(), createLogAnalyticsEvent(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs), appGraphImpl.postExecutionThread.get());
    }

    @Override
    public GeofencesPresenter geofencesPresenter() {
      return new GeofencesPresenter(ProvideNavigatorFactory.provideNavigator(navigationArgs), createLoadGeofences(),
          createShowGeofencesOnMap(), createUpdateGeofence(), createGetTimeZone(), createLogout(),
          createLogAnalyticsEvent(), appGraphImpl.postExecutionThread.get());
    }

    @Override
    public MainPresenter mainPresenter() {
      // Receives both the thread executor and the post-execution thread, which are built from the
      // same pool.
      return new MainPresenter(appGraphImpl.threadExecutor.get(), appGraphImpl.postExecutionThread.get(),
          createGetMeasureUnits(), createGetLocationSettings(), createGetLanguage(), createLogAnalyticsEvent());
    }

    @Override
    public SplashPresenter splashPresenter() {
      return new SplashPresenter(createRefreshSession(), createUnsubscribeSessionEvents(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs), createSetAnalyticsUserProperty(),
          createLogAnalyticsEvent());
    }

    @Override
    public GeofenceDetailsPresenter geofenceDetailsPresenter() {
      return new GeofenceDetailsPresenter(ProvideNavigatorFactory.provideNavigator(navigationArgs),
          createGetGeofenceDetails(), createSearchGeofences(), createUnsubscribeGeofences(), createCreateGeofence(),
          createClearAddressCache(), createGetTimeZone(), createLogout(), createGetGeofenceColors(),
          createLogAnalyticsEvent(), createSetAnalyticsUserProperty(), appGraphImpl.postExecutionThread.get(),
          createDeleteGeofence());
    }

    @Override
    public VideoFilesPresenter videoFilesPresenter() {
      return new VideoFilesPresenter(appGraphImpl.postExecutionThread.get(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs), createGetVideoFiles(), createGetUserLocale());
    }

    @Override
    public MapPresenter mapPresenter() {
      // Thirty-seven arguments. The push token store, registry and notifier built here are
      // separate from those in the push injector, though they wrap the same settings and
      // notification repositories.
      return new MapPresenter(appGraphImpl.context.get(), createGetMapLayers(), createGetThemeSettings(),
          createGetSearchSettings(), createGetMapSettings(), createGetUnitListSettings(), createGetSortOrder(),
          createSetLanguage(), createSetSortOrder(), createSetMapType(), createSetFirstLaunch(),
          createGetMeasureSystem(), createGetMeasureSettings(), createGetDateFormat(), createGetMapType(),
          appGraphImpl.postExecutionThread.get(), createGetCommands(), createGetMeasureUnits(), createLoadTrackList(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs), ProvideRouterFactory.provideRouter(navigationArgs),
          createClearTrackList(), createGetNotificationConfig(), createGetUnreadNotifications(),
          createClearNotifications(), createPushTokenStore(), createPushRegistry(), createUpdateUserProfile(),
          createPushNotifier(), createUpdateProfile(), createGetUserProfile(), createLogAnalyticsEvent(),
          createSetAnalyticsEnabled(), createGetSupportContacts(), createUpdateUnitsData(), createGetServerInfo(),
          appGraphImpl.sessionRepository.get());
    }

    @Override
    public void inject(AboutFragment fragment) {
      injectAboutFragment(fragment);
    }

    @Override
    public ReportCleanupPresenter reportCleanupPresenter() {
      return new ReportCleanupPresenter(createCleanupReport(), appGraphImpl.postExecutionThread.get());
    }

    @Override
    public void inject(LegalFragment fragment) {
      injectLegalFragment(fragment);
    }

    @Override
    public TracksPresenter tracksPresenter() {
      return new TracksPresenter(createLoadTrackList(), createGetUserLocale(), createClearTrackList(),
          appGraphImpl.postExecutionThread.get());
    }

    @Override
    public ReportTablesPresenter reportTablesPresenter() {
      return new ReportTablesPresenter(createGetReportTemplatesList(), ProvideRouterFactory.provideRouter(navigationArgs),
          createLogAnalyticsEvent());
    }

    @Override
    public VideoUnitInfoPresenter videoUnitInfoPresenter() {
      return new VideoUnitInfoPresenter(createGetVideoUnitInfo());
    }

    @Override
    public NotificationsPresenter notificationsPresenter() {
      return new NotificationsPresenter(appGraphImpl.postExecutionThread.get(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs), createGetNotificationText(),
          createEnableNotification(), createGetUserLocale(), createCreateNotification(), createUpdateNotification(),
          createGetNotificationActions(), createGetNotificationSchedule(), createGetNotificationUnits(),
          createGetNotificationTypes(), createSetAnalyticsUserProperty(), createLogAnalyticsEvent(),
          appGraphImpl.sessionRepository.get());
    }

    @Override
    public MonitoringPresenter monitoringPresenter() {
      // Nineteen arguments. Its push token store and registry are new objects, while the
      // notification and settings repositories behind them are the root's cached ones.
      return new MonitoringPresenter(appGraphImpl.application.get(), createCheckSession(), createGetMeasureUnits(),
          createGetBillingPlan(), appGraphImpl.sessionRepository.get(), createLoadTrackList(), createGetCommands(),
          createLoadAccount(), ProvideRouterFactory.provideRouter(navigationArgs),
          appGraphImpl.postExecutionThread.get(), createLogAnalyticsEvent(), createGetNotificationConfig(),
          createPushTokenStore(), createPushRegistry(), createGetNotifications(), createMarkNotificationsRead(),
          createGetUnreadNotifications(), createReadAllNotifications(), createClearNotifications());
    }

    @Override
    public void inject(AddressTextView view) {
      injectAddressTextView(view);
    }

    @Override
    public UnitPickerPresenter unitPickerPresenter() {
      // The presenter comes from an `ActivityModule` method, not a constructor; the module
      // receives the post-execution thread and two new interactors.
      return ProvideUnitPickerPresenterFactory.provideUnitPickerPresenter(activityModule,
          appGraphImpl.postExecutionThread.get(), createGetUnit(), createGetMeasureUnits());
    }

    @Override
    public LauncherPresenter launcherPresenter() {
      return new LauncherPresenter(createGetSessionToken(), createLogAnalyticsEvent());
    }

    @Override
    public LiveChannelsPresenter liveChannelsPresenter() {
      return new LiveChannelsPresenter(appGraphImpl.postExecutionThread.get(), createGetVideoChannels());
    }

    @Override
    public VideoCameraListPresenter videoCameraListPresenter() {
      return new VideoCameraListPresenter(createGetUserPermissions(), appGraphImpl.sessionLocalDataSource.get(),
          appGraphImpl.postExecutionThread.get());
    }

    @Override
    public void inject(ServerInfoFragment fragment) {
      injectServerInfoFragment(fragment);
    }

    @Override
    public NotificationUnitsPresenter notificationUnitsPresenter() {
      return new NotificationUnitsPresenter(appGraphImpl.application.get(), createGetNotificationList(),
          createGetBillingPlan(), createDeleteNotification(), createDisableNotification());
    }

    @Override
    public NotificationGeofencesPresenter notificationGeofencesPresenter() {
      return new NotificationGeofencesPresenter(appGraphImpl.application.get(), createGetNotificationList(),
          createGetBillingPlan(), createDeleteNotification(), createDisableNotification(), createGetGeofences(),
          createSubscribeGeofences());
    }

    @Override
    public VideoDriversPresenter videoDriversPresenter() {
      return new VideoDriversPresenter(createGetVideoDrivers(), appGraphImpl.postExecutionThread.get(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs), createSetAnalyticsUserProperty());
    }

    @Override
    public NotificationTextPresenter notificationTextPresenter() {
      return new NotificationTextPresenter(appGraphImpl.application.get(), createGetNotificationList(),
          createGetBillingPlan(), createDeleteNotification(), createDisableNotification());
    }

    @Override
    public SettingsPresenter settingsPresenter() {
      // Interactors span the unit, report, timeline and session repositories; all are cached at
      // the root.
      return new SettingsPresenter(appGraphImpl.postExecutionThread.get(), createGetUnitReports(), createLoadTimeline(),
          createLogAnalyticsEvent(), createGetServerVersion(), createSaveUserSettings(), createGetAppVersion());
    }

    @Override
    public void inject(AccountsFragment fragment) {
      injectAccountsFragment(fragment);
    }

    @Override
    public SearchPresenter searchPresenter() {
      // Fourteen arguments. Favorites toggling and listing both wrap the one cached favorites
      // repository.
      return new SearchPresenter(createGetMeasureUnits(), createToggleFavorite(), createGetFavorites(),
          createGetAccountInfo(), createGetUnit(), ProvideRouterFactory.provideRouter(navigationArgs),
          createGetGeofenceAccess(), createGetAccountFlags(), ProvideNavigatorFactory.provideNavigator(navigationArgs),
          createLogAnalyticsEvent(), createSubscribeGroups(), createClearGeoFences(), createGetGeofenceGroups(),
          appGraphImpl.postExecutionThread.get());
    }

    @Override
    public TemplatePresenter templatePresenter() {
      return new TemplatePresenter(createBuildGeofenceReport(), ProvideNavigatorFactory.provideNavigator(navigationArgs),
          appGraphImpl.postExecutionThread.get(), createLogAnalyticsEvent(), createGetMapLayers());
    }

    @Override
    public GroupsWidgetPresenter groupsWidgetPresenter() {
      return new GroupsWidgetPresenter(createGetUnitGroups());
    }

    @Override
    public AccountPresenter accountPresenter() {
      // Gets the context and the thread executor directly. Its account update interactor also
      // takes the shared analytics tracker.
      return new AccountPresenter(appGraphImpl.context.get(), createGetMeasureUnits(), createUpdateAccount(),
          appGraphImpl.threadExecutor.get(), createLogAnalyticsEvent(), createGetUnitSensors(),
          appGraphImpl.sessionRepository.get());
    }

    @Override
    public ReportObjectsPresenter reportObjectsPresenter() {
      return new ReportObjectsPresenter(createGetReportUnits(), createGetUnitIcons(), createCleanupReport(),
          createSubscribeGeofences(), createGetGeofences());
    }

    @Override
    public Navigator navigator() {
      // Calls the navigator provider again on each request. Whether callers get one shared
      // navigator depends on that provider, not on this class.
      return ProvideNavigatorFactory.provideNavigator(navigationArgs);
    }

    @Override
    public ReportsPresenter reportsPresenter() {
      return new ReportsPresenter(createBuildGeofenceReport(), createBuildReport(), createBuildGroupReport(),
          ProvideNavigatorFactory.provideNavigator(navigationArgs), createLogAnalyticsEvent(),
          appGraphImpl.postExecutionThread.get(), createSetAnalyticsUserProperty());
    }

    @Override
    public GeofenceListPresenter geofenceListPresenter() {
      return new GeofenceListPresenter(ProvideNavigatorFactory.provideNavigator(navigationArgs),
          createFilterGeofences(), createGetGeofenceTypes(), createGetGeofence(), createSaveGeofence(),
          createGetGeofenceAccess(), createGetAccountFlags(), createGetGeofenceDetails(), createLogAnalyticsEvent(),
          createSetAnalyticsUserProperty(), appGraphImpl.postExecutionThread.get(), appGraphImpl.sessionRepository.get());
    }

    /**
     * Private; only `ScreenInjectorBuilder.build()` calls it, after both modules have been
     * checked.
     */
    private ScreenInjectorImpl(AppGraphImpl appGraphImplParam, ActivityModule activityModuleParam,
        NavigationArgs navigationArgsParam) {
      this.appGraphImpl = appGraphImplParam;
      this.navigationArgs = navigationArgsParam;
      this.activityModule = activityModuleParam;
    }
  }

  /**
   * Needs no modules; each `build()` creates a new streaming injector tied to the same root.
   */
  private static final class ActivityInjectorFactoryImpl implements StreamingComponent.Factory {
    private final AppGraphImpl appGraphImpl;

    @Override
    public StreamingComponent build() {
      return new ActivityInjectorImpl(appGraphImpl);
    }

    private ActivityInjectorFactoryImpl(AppGraphImpl appGraphImplParam) {
      this.appGraphImpl = appGraphImplParam;
    }
  }

  /**
   * Each `build()` creates a new push injector; all of them share this root's providers.
   */
  private static final class PushInjectorFactoryImpl implements PushComponent.Factory {
    private final AppGraphImpl appGraphImpl;

    @Override
    public PushComponent build() {
      return new PushServiceInjectorImpl(appGraphImpl);
    }

    private PushInjectorFactoryImpl(AppGraphImpl appGraphImplParam) {
      this.appGraphImpl = appGraphImplParam;
    }
  }

  /**
   * Mutable builder for screen injectors. Both `withModule` overloads must be called, in any
   * order, before `build()`; the overload is chosen by argument type.
   */
  private static final class ScreenInjectorBuilder implements AppComponent.Factory {
    private ActivityModule activityModule;

    private NavigationArgs navigationArgs;

    private final AppGraphImpl appGraphImpl;

    /**
     * Repeated calls create separate injectors that share the same module objects and root.
     */
    @Override
    public AppComponent build() {
      // `ActivityModule` is checked first, so when both modules are missing the
      // IllegalStateException names `ActivityModule`.
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(navigationArgs, NavigationArgs.class);
      return new ScreenInjectorImpl(appGraphImpl, activityModule, navigationArgs);
    }

    @Override
    public ScreenInjectorBuilder withModule(ActivityModule activityModuleParam) {
      // Rejects null with NullPointerException; a later call replaces the earlier module.
      this.activityModule = Preconditions.checkNotNull(activityModuleParam);
      return this;
    }

    @Override
    public ScreenInjectorBuilder withModule(NavigationArgs navigationArgsParam) {
      // Same rule for `NavigationArgs`: null is rejected, and the last value set wins.
      this.navigationArgs = Preconditions.checkNotNull(navigationArgsParam);
      return this;
    }

    /**
     * Private; created only by the root's `appComponentFactory()`.
     */
    private ScreenInjectorBuilder(AppGraphImpl appGraphImplParam) {
      this.appGraphImpl = appGraphImplParam;
    }
  }
}
