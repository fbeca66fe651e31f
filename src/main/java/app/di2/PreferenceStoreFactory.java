/*
 * Builds the PreferenceStore from an Android Context by calling RepositoryModule.provideNavigator
 * and returning its b_2.c result, and get() obtains the Context from its a_2 source on each call.
 * Several other factories in this package take a PreferenceStore source, and this class produces
 * that type.
 */
package app.di2;

import android.content.Context;
import cr.b_2;
import app.preferences.PreferenceStore;
import zr.a_2;

public final class PreferenceStoreFactory implements a_2<PreferenceStore> {
  private final RepositoryModule module;

  private final a_2<Context> contextProvider;

  public PreferenceStoreFactory(RepositoryModule module, a_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static PreferenceStoreFactory create(RepositoryModule module,
                                            a_2<Context> contextProvider) {
    return new PreferenceStoreFactory(module, contextProvider);
  }

  public static PreferenceStore provide(RepositoryModule module, Context context) {
    // The module method used is provideNavigator, and its result is what this factory returns as
    // the PreferenceStore.
    return b_2.c(module.provideNavigator(context));
  }

  @Override
  public PreferenceStore get() {
    return provide(module, contextProvider.get());
  }
}
