/*
 * The EventFactory yielded here is the type that CredentialsFactory and TokenFactory take through
 * their a_2 sources, so it sits upstream of both in this package's event wiring.
 */
package app.di2;

import cr.b_2;
import be.EventFactory;
import zr.a_2;

/**
 * Supplies an EventFactory, which comes from EventModule.provideEventFactory with no inputs.
 */
public final class SettingsFactory implements a_2<EventFactory> {
  private final EventModule module;

  public SettingsFactory(EventModule module) {
    this.module = module;
  }

  public static SettingsFactory create(EventModule module) {
    return new SettingsFactory(module);
  }

  public static EventFactory provide(EventModule module) {
    return b_2.c(module.provideEventFactory());
  }

  @Override
  public EventFactory get() {
    // Every call reaches the module again, and provide passes the value through b_2.c.
    return provide(module);
  }
}
