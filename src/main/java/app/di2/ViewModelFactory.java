/*
 * Creates a VideoFileRepository from a LocalCache via ServiceModule.provideVideoFileRepository and
 * returns the b_2.c result. The instance keeps a LocalCache source and reads it afresh on every
 * get().
 */
package app.di2;

import cr.b_2;
import app.cache.LocalCache;
import app.service.VideoFileRepository;
import zr.a_2;

public final class ViewModelFactory implements a_2<VideoFileRepository> {
  private final ServiceModule module;

  private final a_2<LocalCache> provider;

  public ViewModelFactory(ServiceModule module, a_2<LocalCache> provider) {
    this.module = module;
    this.provider = provider;
  }

  public static ViewModelFactory create(ServiceModule module, a_2<LocalCache> provider) {
    return new ViewModelFactory(module, provider);
  }

  public static VideoFileRepository provide(ServiceModule module, LocalCache localCache) {
    // LocalCache is also the type that ModuleBindingFactory supplies in this package.
    return b_2.c(module.provideVideoFileRepository(localCache));
  }

  @Override
  public VideoFileRepository get() {
    return provide(module, provider.get());
  }
}
