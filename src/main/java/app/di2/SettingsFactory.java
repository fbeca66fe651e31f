package app.di2;

import cr.b_2;
import app.event.EventBus;
import zr.a_2;

/**
 * Supplies an EventBus, which comes from EventModule.provideEventFactory with no inputs.
 */
public final class SettingsFactory implements a_2<EventBus> {
  private final EventModule module;

  public SettingsFactory(EventModule module) {
    this.module = module;
  }

  public static SettingsFactory create(EventModule module) {
    return new SettingsFactory(module);
  }

  /**
   * The module result passes through b_2.c before it is returned.
   */
  public static EventBus provide(EventModule module) {
    return b_2.c(module.provideEventFactory());
  }

  @Override
  public EventBus get() {
    return provide(module);
  }
}
