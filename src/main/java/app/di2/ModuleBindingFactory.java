/*
 * Supplies a LocalCache from RepositoryModule.provideLocalCache using a Config. The instance form
 * keeps the module and a Config source and resolves the Config on each get() before calling the
 * static provide.
 */
package app.di2;

import cr.b_2;
import app.config.Config;
import app.cache.LocalCache;
import zr.a_2;

public final class ModuleBindingFactory implements a_2<LocalCache> {
  private final RepositoryModule module;

  private final a_2<Config> provider;

  public ModuleBindingFactory(RepositoryModule module, a_2<Config> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ModuleBindingFactory create(RepositoryModule module, a_2<Config> provider) {
    return new ModuleBindingFactory(module, provider);
  }

  public static LocalCache provide(RepositoryModule module, Config config) {
    // The module result is passed through b_2.c, and that value is returned.
    return b_2.c(module.provideLocalCache(config));
  }

  @Override
  public LocalCache get() {
    return provide(module, provider.get());
  }
}
