/*
 * Hands out a PeriodicWorker from ServiceModule.providePeriodicWorker, which takes no inputs, so
 * the factory holds only the module.
 */
package app.di2;

import cr.b_2;
import app.updater.PeriodicWorker;
import zr.a_2;

public final class DispatcherFactory implements a_2<PeriodicWorker> {
  private final ServiceModule module;

  public DispatcherFactory(ServiceModule module) {
    this.module = module;
  }

  public static DispatcherFactory create(ServiceModule module) {
    return new DispatcherFactory(module);
  }
  public static PeriodicWorker provide(ServiceModule module) {
    return b_2.c(module.providePeriodicWorker());

  }

  @Override
  public PeriodicWorker get() {
    // Each call goes back to the module, and provide passes the result through b_2.c.
    return provide(module);
  }
}
