/*
 * Creates an AnalyticsTracker by calling ServiceModule.provideAnalyticsTracker with a Context,
 * SessionSettings and AppSettingsLocal, and returns the b_2.c result. get() reads each of the
 * three a_2 sources once per call, in declared order, and forwards them to the static provide.
 */
package app.di2;

import android.content.Context;
import cr.b_2;
import app.model.SessionSettings;
import app.settings.AppSettingsLocal;
import app.service.AnalyticsTracker;
import zr.a_2;

public final class DeviceFactory implements a_2<AnalyticsTracker> {
  private final ServiceModule module;

  private final a_2<Context> contextProvider;

  private final a_2<SessionSettings> firstProvider;

  private final a_2<AppSettingsLocal> secondProvider;

  public DeviceFactory(ServiceModule module, a_2<Context> contextProvider,
                      a_2<SessionSettings> firstProvider,
                      a_2<AppSettingsLocal> secondProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static DeviceFactory create(ServiceModule module, a_2<Context> contextProvider,
      a_2<SessionSettings> firstProvider, a_2<AppSettingsLocal> secondProvider) {
    return new DeviceFactory(module, contextProvider, firstProvider, secondProvider);
  }

  public static AnalyticsTracker provide(ServiceModule module, Context context,
      SessionSettings sideEffect, AppSettingsLocal job) {
    // Here sideEffect is the SessionSettings and job is the AppSettingsLocal; both are passed
    // straight through to the module.
    return b_2.c(module.provideAnalyticsTracker(context, sideEffect, job));
  }

  @Override
  public AnalyticsTracker get() {
    // No result is stored, so two get() calls make two module calls.
    return provide(module, contextProvider.get(), firstProvider.get(), secondProvider.get());
  }
}
