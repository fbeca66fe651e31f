/*
 * Yields a HistoryParser via RepositoryModule.provideParser given a Config. get() pulls the Config
 * from its a_2 source on each call and passes it to the static provide, which returns the b_2.c
 * result.
 */
package app.di2;

import app.history.HistoryParser;
import cr.b_2;
import app.config.Config;
import zr.a_2;

public final class ParserFactory implements a_2<HistoryParser> {
  private final RepositoryModule module;

  private final a_2<Config> provider;

  public ParserFactory(RepositoryModule module, a_2<Config> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ParserFactory create(RepositoryModule module, a_2<Config> provider) {
    return new ParserFactory(module, provider);
  }

  public static HistoryParser provide(RepositoryModule module, Config config) {
    return b_2.c(module.provideParser(config));
  }

  @Override
  public HistoryParser get() {
    // If the Config source throws, provideParser is never reached.
    return provide(module, provider.get());
  }
}
