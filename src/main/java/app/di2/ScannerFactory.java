/*
 * Supplies a UnitRepository built by RepositoryModule.provideUnitRepository from a Config. get()
 * takes the Config from its a_2 source each time and, through the static provide, returns the
 * b_2.c result of the module call.
 */
package app.di2;

import app.unit.repository.UnitRepository;
import cr.b_2;
import app.config.Config;
import zr.a_2;

public final class ScannerFactory implements a_2<UnitRepository> {
  private final RepositoryModule module;

  private final a_2<Config> provider;

  public ScannerFactory(RepositoryModule module, a_2<Config> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ScannerFactory create(RepositoryModule module, a_2<Config> provider) {
    return new ScannerFactory(module, provider);
  }

  public static UnitRepository provide(RepositoryModule module, Config config) {
    // UnitRepository is also an input type for RepositoryFactory and CompositeProcessorFactory in
    // this package.
    return b_2.c(module.provideUnitRepository(config));
  }

  @Override
  public UnitRepository get() {
    return provide(module, provider.get());
  }
}
