package app.di2;

import cr.b_2;
import be.EventFactory;
import be.EventSubscriber;
import zr.a_2;

/**
 * Supplies an EventSubscriber, which comes from provideEventPublisher on the EventFactory from the
 * provider.
 */
public final class CredentialsFactory implements a_2<EventSubscriber> {
  private final EventModule module;

  private final a_2<EventFactory> provider;

  public CredentialsFactory(EventModule module, a_2<EventFactory> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static CredentialsFactory create(EventModule module, a_2<EventFactory> provider) {
    return new CredentialsFactory(module, provider);
  }

  /**
   * Static form that takes an EventFactory the caller already has.
   */
  public static EventSubscriber provide(EventModule module, EventFactory eventBus) {
    return b_2.c(module.provideEventPublisher(eventBus));
  }

  /**
   * The EventFactory provider is read again on each call.
   */
  @Override
  public EventSubscriber get() {
    return provide(module, provider.get());
  }
}
