/*
 * Makes a CommandSource by giving a PreferenceStore to RepositoryModule.provideCommandSource and
 * returning the b_2.c result. The instance keeps a PreferenceStore source and fetches from it on
 * every get().
 */
package app.di2;

import cr.b_2;
import app.command.CommandSource;
import app.preferences.PreferenceStore;
import zr.a_2;

public final class ServiceFactory implements a_2<CommandSource> {
  private final RepositoryModule module;

  private final a_2<PreferenceStore> provider;

  public ServiceFactory(RepositoryModule module, a_2<PreferenceStore> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ServiceFactory create(RepositoryModule module,
      a_2<PreferenceStore> provider) {
    return new ServiceFactory(module, provider);
  }

  public static CommandSource provide(RepositoryModule module,
      PreferenceStore preferenceStore) {
    return b_2.c(module.provideCommandSource(preferenceStore));
  }

  @Override
  public CommandSource get() {
    // Nothing is memoized, so each call yields whatever the module returns for the store fetched
    // now.
    return provide(module, provider.get());
  }
}
