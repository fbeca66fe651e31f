/*
 * Makes a Logger through RepositoryModule.provideLogger, given a PreferenceStore taken from a
 * stored a_2 source on each get(). The static provide runs the module call and returns its b_2.c
 * result.
 */
package app.di2;

import cr.b_2;
import app.logging.Logger;
import app.preferences.PreferenceStore;
import zr.a_2;

public final class LoggerFactory implements a_2<Logger> {
  private final RepositoryModule module;

  private final a_2<PreferenceStore> provider;

  public LoggerFactory(RepositoryModule module, a_2<PreferenceStore> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static LoggerFactory create(RepositoryModule module,
      a_2<PreferenceStore> provider) {
    return new LoggerFactory(module, provider);
  }

  public static Logger provide(RepositoryModule module, PreferenceStore preferenceStore) {
    return b_2.c(module.provideLogger(preferenceStore));
  }

  @Override
  public Logger get() {
    // A PreferenceStore is requested anew on every call, so the Logger is built from whatever that
    // source returns at the time.
    return provide(module, provider.get());
  }
}
