/*
 * Yields a UnitParser from RepositoryModule.provideCodec given a PreferenceStore. The instance
 * keeps the module and a PreferenceStore source, and on get() it fetches the store and hands both
 * to the static provide, which passes the module result through b_2.c.
 */
package app.di2;

import app.unit.repository.UnitParser;
import cr.b_2;
import app.preferences.PreferenceStore;
import zr.a_2;

public final class CodecFactory implements a_2<UnitParser> {
  private final RepositoryModule module;

  private final a_2<PreferenceStore> provider;

  public CodecFactory(RepositoryModule module, a_2<PreferenceStore> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static CodecFactory create(RepositoryModule module,
      a_2<PreferenceStore> provider) {
    return new CodecFactory(module, provider);
  }

  public static UnitParser provide(RepositoryModule module, PreferenceStore preferenceStore) {
    return b_2.c(module.provideCodec(preferenceStore));
  }

  @Override
  public UnitParser get() {
    // There is one module call per get(), and results are not reused between calls.
    return provide(module, provider.get());
  }
}
