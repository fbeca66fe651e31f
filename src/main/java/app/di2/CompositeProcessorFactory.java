/*
 * Assembles a NotificationStore from six inputs by calling ServiceModule.provideNotificationStore
 * and passing its result through b_2.c. The inputs are a NotificationApi, UnitRepository,
 * SessionSettings, AppSettingsLocal, NotificationService and EventObservable. Each input has its
 * own a_2 source kept in a field, and get() pulls all six in a fixed order before delegating to
 * the static provide. Match sources to inputs by their generic type and position; for example,
 * clockProvider supplies the AppSettingsLocal.
 */
package app.di2;

import cr.b_2;
import app.notification.NotificationApi;
import app.notification.NotificationService;
import app.unit.repository.UnitRepository;
import app.model.SessionSettings;
import app.settings.AppSettingsLocal;
import app.event.EventObservable;
import app.service.NotificationStore;
import zr.a_2;

public final class CompositeProcessorFactory implements a_2<NotificationStore> {
  private final ServiceModule module;

  private final a_2<NotificationApi> featureProvider;

  private final a_2<UnitRepository> cacheProvider;

  private final a_2<SessionSettings> mapperProvider;

  private final a_2<AppSettingsLocal> clockProvider;

  private final a_2<NotificationService> keyProvider;

  private final a_2<EventObservable> encoderProvider;

  public CompositeProcessorFactory(ServiceModule module,
      a_2<NotificationApi> featureProvider, a_2<UnitRepository> cacheProvider,
      a_2<SessionSettings> mapperProvider, a_2<AppSettingsLocal> clockProvider,
      a_2<NotificationService> keyProvider,
      a_2<EventObservable> encoderProvider) {
    this.module = module;
    this.featureProvider = featureProvider;
    this.cacheProvider = cacheProvider;
    this.mapperProvider = mapperProvider;
    this.clockProvider = clockProvider;
    this.keyProvider = keyProvider;
    this.encoderProvider = encoderProvider;
  }

  public static CompositeProcessorFactory create(ServiceModule module,
      a_2<NotificationApi> featureProvider, a_2<UnitRepository> cacheProvider,
      a_2<SessionSettings> mapperProvider, a_2<AppSettingsLocal> clockProvider,
      a_2<NotificationService> keyProvider,
      a_2<EventObservable> encoderProvider) {
    // The static create is just the constructor and adds no checks, so a null source is accepted
    // here and only fails with a NullPointerException when get() dereferences it.
    return new CompositeProcessorFactory(module ,featureProvider, cacheProvider, mapperProvider, clockProvider, keyProvider , encoderProvider);
  }
  public static NotificationStore provide(ServiceModule module, NotificationApi notificationApi,
                                         UnitRepository unitRepository, SessionSettings sessionSettings, AppSettingsLocal appSettingsLocal, NotificationService notificationService, EventObservable eventObservable) {
    // The six values go to the module in the same order they arrive; provide does not check any of
    // them itself.
    return b_2.c(module.provideNotificationStore(notificationApi, unitRepository, sessionSettings, appSettingsLocal, notificationService, eventObservable));

  }

  @Override
  public NotificationStore get() {
    // Sources are queried left to right: NotificationApi, UnitRepository, SessionSettings,
    // AppSettingsLocal, NotificationService, then EventObservable. If one throws, the later
    // sources are never asked and the module is not called.
    return provide(module, featureProvider.get(), cacheProvider.get(), mapperProvider.get(), clockProvider.get(), keyProvider.get(), encoderProvider.get());
  }
}
