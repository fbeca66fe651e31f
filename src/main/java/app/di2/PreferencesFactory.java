/*
 * Derives a Preferences object from a PreferenceStore via RepositoryModule.providePreferences. The
 * instance holds a PreferenceStore source, fetches from it on each get(), and delegates to the
 * static provide, which returns the module result after b_2.c.
 */
package app.di2;

import cr.b_2;
import app.storage.Preferences;
import app.preferences.PreferenceStore;
import zr.a_2;

public final class PreferencesFactory implements a_2<Preferences> {
  private final RepositoryModule module;

  private final a_2<PreferenceStore> provider;

  public PreferencesFactory(RepositoryModule module, a_2<PreferenceStore> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static PreferencesFactory create(RepositoryModule module,
      a_2<PreferenceStore> provider) {
    return new PreferencesFactory(module, provider);
  }

  public static Preferences provide(RepositoryModule module, PreferenceStore preferenceStore) {
    return b_2.c(module.providePreferences(preferenceStore));
  }

  @Override
  public Preferences get() {
    // The store is pulled before the module is called, so a failing source leaves the module
    // untouched.
    return provide(module, provider.get());
  }
}
