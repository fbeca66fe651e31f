/*
 * Produces a MessageChannel from RepositoryModule.provideChannel, fed with a PreferenceStore drawn
 * from a stored a_2 source. get() pulls the store fresh each time and delegates to the static
 * provide, which wraps the module result in b_2.c.
 */
package app.di2;

import cr.b_2;
import app.preferences.PreferenceStore;
import app.messaging.MessageChannel;
import zr.a_2;

public final class ChannelFactory implements a_2<MessageChannel> {
  private final RepositoryModule module;

  private final a_2<PreferenceStore> provider;

  public ChannelFactory(RepositoryModule module, a_2<PreferenceStore> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ChannelFactory create(RepositoryModule module,
      a_2<PreferenceStore> provider) {
    return new ChannelFactory(module, provider);
  }

  public static MessageChannel provide(RepositoryModule module, PreferenceStore preferenceStore) {
    return b_2.c(module.provideChannel(preferenceStore));
  }

  @Override
  public MessageChannel get() {
    // Each get() asks the source for a PreferenceStore again rather than keeping one.
    return provide(module, provider.get());
  }
}
