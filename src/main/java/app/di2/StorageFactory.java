/*
 * Produces the AppSettingsLocal by calling RepositoryModule.provideAppSettings with a
 * PreferenceStore and returning the b_2.c result, and get() fetches the store from its a_2 source
 * on each call. Several service-side factories here take AppSettingsLocal as an input.
 */
package app.di2;

import cr.b_2;
import app.settings.AppSettingsLocal;
import app.preferences.PreferenceStore;
import zr.a_2;

public final class StorageFactory implements a_2<AppSettingsLocal> {
  private final RepositoryModule module;

  private final a_2<PreferenceStore> provider;

  public StorageFactory(RepositoryModule module, a_2<PreferenceStore> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static StorageFactory create(RepositoryModule module,
                                       a_2<PreferenceStore> provider) {
    return new StorageFactory(module, provider);
  }

  public static AppSettingsLocal provide(RepositoryModule module, PreferenceStore preferenceStore) {
    return b_2.c(module.provideAppSettings(preferenceStore));
  }

  @Override
  public AppSettingsLocal get() {
    // There is one fetch and one module call per get().
    return provide(module, provider.get());
  }
}
