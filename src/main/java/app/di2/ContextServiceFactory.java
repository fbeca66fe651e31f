/*
 * Builds a VideoSettings through ServiceModule.provideVideoSettings and returns the b_2.c result
 * of the module call. Its inputs are an Android Context, SessionSettings, AppSettingsLocal,
 * EventObservable and HttpClient. The instance holds one a_2 source per input and fetches every
 * one of them on each get() before calling the static provide. That static provide can also be
 * used on its own with ready values.
 */
package app.di2;

import android.content.Context;
import cr.b_2;
import app.model.SessionSettings;
import app.settings.AppSettingsLocal;
import app.event.EventObservable;
import app.http.HttpClient;
import app.service.VideoSettings;
import zr.a_2;

public final class ContextServiceFactory implements a_2<VideoSettings> {
  private final ServiceModule module;

  private final a_2<Context> contextProvider;

  private final a_2<SessionSettings> firstProvider;

  private final a_2<AppSettingsLocal> secondProvider;

  private final a_2<EventObservable> thirdProvider;

  private final a_2<HttpClient> fourthProvider;

  /**
   * Every field is final and set only here, so the set of sources is fixed for the factory's life.
   */
  public ContextServiceFactory(ServiceModule module, a_2<Context> contextProvider,
                              a_2<SessionSettings> firstProvider,
                              a_2<AppSettingsLocal> secondProvider,
                              a_2<EventObservable> thirdProvider,
                              a_2<HttpClient> fourthProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
  }

  public static ContextServiceFactory create(ServiceModule module,
                                            a_2<Context> contextProvider,
      a_2<SessionSettings> firstProvider, a_2<AppSettingsLocal> secondProvider, a_2<EventObservable> thirdProvider, a_2<HttpClient> fourthProvider) {
    return new ContextServiceFactory(module, contextProvider, firstProvider, secondProvider, thirdProvider, fourthProvider);
  }

  public static VideoSettings provide(ServiceModule module, Context context,
                                     SessionSettings sessionSettings, AppSettingsLocal storage, EventObservable encoderStorage, HttpClient httpClient) {
    // The parameters storage and encoderStorage carry the AppSettingsLocal and EventObservable
    // values, and all five inputs reach the module in the order received.
    return b_2.c(module.provideVideoSettings(context, sessionSettings, storage, encoderStorage, httpClient));
  }

  @Override
  public VideoSettings get() {
    // The Context is fetched first, then the first through fourth providers; an exception from any
    // of them stops the call before the module runs.
    return provide(module, contextProvider.get(), firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get());
  }
}
