/*
 * Supplies a CommandChannel made by RepositoryModule.provideValidator from a Config. get() fetches
 * the Config from its a_2 source on each call and returns the static provide's b_2.c result.
 */
package app.di2;

import cr.b_2;
import app.command.CommandChannel;
import app.config.Config;
import zr.a_2;

public final class ValidatorFactory implements a_2<CommandChannel> {
  private final RepositoryModule module;

  private final a_2<Config> provider;

  public ValidatorFactory(RepositoryModule module, a_2<Config> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ValidatorFactory create(RepositoryModule module, a_2<Config> provider) {
    return new ValidatorFactory(module, provider);
  }

  public static CommandChannel provide(RepositoryModule module, Config config) {
    // The Config is passed straight through without checks.
    return b_2.c(module.provideValidator(config));
  }

  @Override
  public CommandChannel get() {
    return provide(module, provider.get());
  }
}
