/*
 * Constructs a TrackManager by calling ServiceModule.provideTrackManager with a TrackService, a
 * TrackRepository, a RestClient and SessionSettings, and returns its b_2.c result. The instance
 * holds one a_2 source per input and resolves all four on each get(). The repository type is
 * written fully qualified even though it is also imported, and both spellings name the same class.
 */
package app.di2;

import cr.b_2;
import app.track.TrackRepository;
import app.track.TrackService;
import app.service.TrackManager;
import app.model.SessionSettings;
import app.rest.RestClient;
import zr.a_2;

public final class SessionFactory implements a_2<TrackManager> {
  private final ServiceModule module;

  private final a_2<TrackService> firstProvider;

  private final a_2<app.track.TrackRepository> secondProvider;

  private final a_2<RestClient> thirdProvider;

  private final a_2<SessionSettings> fourthProvider;

  public SessionFactory(ServiceModule module, a_2<TrackService> firstProvider,
                       a_2<app.track.TrackRepository> secondProvider,
                       a_2<RestClient> thirdProvider, a_2<SessionSettings> fourthProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static SessionFactory create(ServiceModule module,
                                     a_2<TrackService> firstProvider, a_2<app.track.TrackRepository> secondProvider, a_2<RestClient> thirdProvider, a_2<SessionSettings> fourthProvider) {
    return new SessionFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static TrackManager provide(ServiceModule module, TrackService trackService,
                                       app.track.TrackRepository api, RestClient auditor,
                                       SessionSettings sideEffect) {
    // api is the TrackRepository, auditor is the RestClient and sideEffect is the SessionSettings;
    // the module receives them in that order after trackService.
    return b_2.c(module.provideTrackManager(trackService, api, auditor, sideEffect));
  }

  @Override
  public TrackManager get() {
    // The four sources are read in field order, so a failure in the TrackService source stops the
    // others from being read.
    return provide(module, firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }
}
