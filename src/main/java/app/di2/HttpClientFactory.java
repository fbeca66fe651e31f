/*
 * Supplies a RestClient made by RepositoryModule.provideRestClient from a Config. get() pulls the
 * Config from its a_2 source each time, and the static provide returns the module result after
 * b_2.c.
 */
package app.di2;

import cr.b_2;
import app.rest.RestClient;
import app.config.Config;
import zr.a_2;

public final class HttpClientFactory implements a_2<RestClient> {
  private final RepositoryModule module;

  private final a_2<Config> provider;

  public HttpClientFactory(RepositoryModule module, a_2<Config> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static HttpClientFactory create(RepositoryModule module, a_2<Config> provider) {
    return new HttpClientFactory(module, provider);
  }

  public static RestClient provide(RepositoryModule module, Config config) {
    // The Config is forwarded unchanged; this class adds no checks of its own.
    return b_2.c(module.provideRestClient(config));
  }

  @Override
  public RestClient get() {
    return provide(module, provider.get());
  }
}
