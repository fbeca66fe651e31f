package app.di2;

import cr.b_2;
import be.EventFactory;
import be.EventObservable;
import zr.a_2;

/**
 * Supplies an EventObservable, which comes from provideEventSubscriber on the EventFactory from the
 * provider.
 */
public final class TokenFactory implements a_2<EventObservable> {
  private final EventModule module;

  private final a_2<EventFactory> provider;

  public TokenFactory(EventModule module, a_2<EventFactory> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static TokenFactory create(EventModule module, a_2<EventFactory> provider) {
    return new TokenFactory(module, provider);
  }

  /**
   * Static form for callers that already hold an EventFactory.
   */
  public static EventObservable provide(EventModule module, EventFactory eventBus) {
    return b_2.c(module.provideEventSubscriber(eventBus));
  }

  /**
   * A new EventFactory is taken from the provider on each call.
   */
  @Override
  public EventObservable get() {
    return provide(module, provider.get());
  }
}
