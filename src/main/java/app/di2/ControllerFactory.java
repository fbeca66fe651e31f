package app.di2;

import cr.b_2;
import app.messaging.MessageChannel;
import app.service.StringListProvider;
import zr.a_2;

/**
 * Supplies a StringListProvider from a MessageChannel, through ServiceModule.
 */
public final class ControllerFactory implements a_2<StringListProvider> {
  private final ServiceModule module;

  private final a_2<MessageChannel> provider;

  public ControllerFactory(ServiceModule module, a_2<MessageChannel> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ControllerFactory create(ServiceModule module,
      a_2<MessageChannel> provider) {
    return new ControllerFactory(module, provider);
  }

  /**
   * The parameter name queue holds the MessageChannel, which is passed on as it is.
   */
  public static StringListProvider provide(ServiceModule module,
      MessageChannel queue) {
    return b_2.c(module.provideStringListProvider(queue));
  }

  /**
   * The MessageChannel provider is read again on each call.
   */
  @Override
  public StringListProvider get() {
    return provide(module, provider.get());
  }
}
