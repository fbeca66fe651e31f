/*
 * Produces an HttpClient by passing a Config to RepositoryModule.provideHttpClient and returning
 * the b_2.c result of that. get() reads the Config from its a_2 source on each call.
 */
package app.di2;

import app.http.HttpClient;
import cr.b_2;
import app.config.Config;
import zr.a_2;

public final class ClientFactory implements a_2<HttpClient> {
  private final RepositoryModule module;

  private final a_2<Config> provider;

  public ClientFactory(RepositoryModule module, a_2<Config> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ClientFactory create(RepositoryModule module, a_2<Config> provider) {
    return new ClientFactory(module, provider);
  }

  public static HttpClient provide(RepositoryModule module, Config config) {
    // Callers with a Config in hand can use this directly without building a factory.
    return b_2.c(module.provideHttpClient(config));
  }

  @Override
  public HttpClient get() {
    return provide(module, provider.get());
  }
}
