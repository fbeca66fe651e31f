/*
 * Produces UserSettings from an AppSettingsLocal by calling ServiceModule.provideUserSettings and
 * returning the b_2.c result. get() reads the AppSettingsLocal from its stored a_2 source on each
 * call and forwards it.
 */
package app.di2;

import app.service.UserSettings;
import app.settings.AppSettingsLocal;
import cr.b_2;
import zr.a_2;

public final class ReceiverFactory implements a_2<UserSettings> {
  private final ServiceModule module;

  private final a_2<AppSettingsLocal> provider;

  public ReceiverFactory(ServiceModule module, a_2<AppSettingsLocal> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ReceiverFactory create(ServiceModule module,
                                        a_2<AppSettingsLocal> provider) {
    return new ReceiverFactory(module, provider);
  }

  public static UserSettings provide(ServiceModule module, AppSettingsLocal appSettingsLocal) {
    // This calls a ServiceModule method, while StorageFactory uses RepositoryModule to produce the
    // AppSettingsLocal type consumed here.
    return b_2.c(module.provideUserSettings(appSettingsLocal));
  }

  @Override
  public UserSettings get() {
    return provide(module, provider.get());
  }
}
