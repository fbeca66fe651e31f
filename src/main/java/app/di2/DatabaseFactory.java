package app.di2;

import cr.b_2;
import app.storage.Database;
import app.config.Config;
import zr.a_2;

/**
 * Supplies a Database built by RepositoryModule.provideDatabase from a Config.
 */
public final class DatabaseFactory implements a_2<Database> {
  private final RepositoryModule module;

  private final a_2<Config> provider;

  public DatabaseFactory(RepositoryModule module, a_2<Config> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static DatabaseFactory create(RepositoryModule module, a_2<Config> provider) {
    return new DatabaseFactory(module, provider);
  }

  /**
   * Static form for callers that already hold a Config.
   */
  public static Database provide(RepositoryModule module, Config config) {
    return b_2.c(module.provideDatabase(config));
  }

  /**
   * A new Config is taken from the provider on each call.
   */
  @Override
  public Database get() {
    return provide(module, provider.get());
  }
}
