/*
 * Provides a ChangeObserver built by RepositoryModule.provideObserver from a Config. get() reads
 * the Config from the stored a_2 source and delegates to the static provide, which returns the
 * module result after b_2.c.
 */
package app.di2;

import cr.b_2;
import app.observer.ChangeObserver;
import app.config.Config;
import zr.a_2;

public final class ObserverFactory implements a_2<ChangeObserver> {
  private final RepositoryModule module;

  private final a_2<Config> provider;

  public ObserverFactory(RepositoryModule module, a_2<Config> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ObserverFactory create(RepositoryModule module, a_2<Config> provider) {
    return new ObserverFactory(module, provider);
  }

  public static ChangeObserver provide(RepositoryModule module, Config config) {
    return b_2.c(module.provideObserver(config));
  }

  @Override
  public ChangeObserver get() {
    // No instance is kept between calls; each get() triggers a fresh module call.
    return provide(module, provider.get());
  }
}
