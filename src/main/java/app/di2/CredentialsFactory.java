package app.di2;

import cr.b_2;
import app.event.EventBus;
import app.event.EventSubscriber;
import zr.a_2;

/**
 * Supplies an EventSubscriber, which comes from provideEventPublisher on the EventBus from the
 * provider.
 */
public final class CredentialsFactory implements a_2<EventSubscriber> {
  private final EventModule module;

  private final a_2<EventBus> provider;

  public CredentialsFactory(EventModule module, a_2<EventBus> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static CredentialsFactory create(EventModule module, a_2<EventBus> provider) {
    return new CredentialsFactory(module, provider);
  }

  /**
   * Static form that takes an EventBus the caller already has.
   */
  public static EventSubscriber provide(EventModule module, EventBus eventBus) {
    return b_2.c(module.provideEventPublisher(eventBus));
  }

  /**
   * The EventBus provider is read again on each call.
   */
  @Override
  public EventSubscriber get() {
    return provide(module, provider.get());
  }
}
