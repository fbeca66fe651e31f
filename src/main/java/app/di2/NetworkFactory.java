/*
 * Produces a NetworkMonitor by feeding a Config to RepositoryModule.provideNetworkMonitor and
 * returning the b_2.c result. get() fetches the Config from its a_2 source every time it runs.
 */
package app.di2;

import cr.b_2;
import app.logging.NetworkMonitor;
import app.config.Config;
import zr.a_2;

public final class NetworkFactory implements a_2<NetworkMonitor> {
  private final RepositoryModule module;

  private final a_2<Config> provider;

  public NetworkFactory(RepositoryModule module, a_2<Config> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static NetworkFactory create(RepositoryModule module, a_2<Config> provider) {
    return new NetworkFactory(module, provider);
  }

  public static NetworkMonitor provide(RepositoryModule module, Config config) {
    // Usable without an instance when the Config is already at hand.
    return b_2.c(module.provideNetworkMonitor(config));
  }

  @Override
  public NetworkMonitor get() {
    return provide(module, provider.get());
  }
}
