/*
 * Builds a ClientEventSink from SessionSettings and a SyncSource through
 * ServiceModule.provideClientEventSink and returns the b_2.c result. get() reads both a_2 sources
 * each time, SessionSettings first and then SyncSource, and hands them to the static provide.
 */
package app.di2;

import cr.b_2;
import app.model.SessionSettings;
import app.sync.SyncSource;
import app.service.ClientEventSink;
import zr.a_2;

public final class SyncFactory implements a_2<ClientEventSink> {
  private final ServiceModule module;

  private final a_2<SessionSettings> firstProvider;

  private final a_2<SyncSource> secondProvider;

  public SyncFactory(ServiceModule module, a_2<SessionSettings> firstProvider,
                    a_2<SyncSource> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static SyncFactory create(ServiceModule module,
      a_2<SessionSettings> firstProvider, a_2<SyncSource> secondProvider) {
    return new SyncFactory(module, firstProvider, secondProvider);
  }

  public static ClientEventSink provide(ServiceModule module, SessionSettings sideEffect,
      SyncSource auditor) {
    // sideEffect carries the SessionSettings and auditor carries the SyncSource, and they reach
    // the module in that order.
    return b_2.c(module.provideClientEventSink(sideEffect, auditor));
  }

  @Override
  public ClientEventSink get() {
    return provide(module, firstProvider.get(), secondProvider.get());
  }
}
