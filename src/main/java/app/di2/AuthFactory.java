/*
 * Builds a UserMessageRepository by handing an AuthSource and an EventObservable to
 * ServiceModule.provideUserMessageRepository and passing the result through b_2.c. The instance
 * form stores the module and two a_2 sources and pulls both inputs on each get(). The static
 * provide serves callers that already hold the inputs.
 */
package app.di2;

import cr.b_2;
import app.event.EventObservable;
import app.auth.AuthSource;
import app.service.UserMessageRepository;
import zr.a_2;

public final class AuthFactory implements a_2<UserMessageRepository> {
  private final ServiceModule module;

  private final a_2<AuthSource> firstProvider;

  private final a_2<EventObservable> secondProvider;

  public AuthFactory(ServiceModule module, a_2<AuthSource> firstProvider,
                    a_2<EventObservable> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static AuthFactory create(ServiceModule module,
                                  a_2<AuthSource> firstProvider, a_2<EventObservable> secondProvider) {
    return new AuthFactory(module, firstProvider, secondProvider);
  }

  public static UserMessageRepository provide(ServiceModule module, AuthSource authSource,
                                             EventObservable token) {
    // The module's result is not returned directly; it goes through b_2.c first, and that value is
    // what callers get.
    return b_2.c(module.provideUserMessageRepository(authSource, token));
  }

  @Override
  public UserMessageRepository get() {
    // Both sources are read on every call, first then second, because Java evaluates arguments
    // left to right; this class caches nothing.
    return provide(module, firstProvider.get(), secondProvider.get());
  }
}
