/*
 * Dagger factory that builds GeoFencesPresenter from ten dependency providers. The factory stores
 * the providers and caches no presenter, so each get call asks every provider for a value in
 * constructor-argument order and hands the results to newInstance, which invokes the presenter's
 * constructor. The create method wraps the providers in a new factory, while newInstance builds a
 * presenter directly from values that are already resolved. Whether the dependencies are shared
 * between presenters depends on how each provider is scoped, not on this class.
 */
package com.jalberix.bravaro.presentation.geofences.geofences;

import com.jalberix.bravaro.domain.event.EventSubscriber;
import com.jalberix.bravaro.domain.interactor.AnalyticsPostEvent;
import com.jalberix.bravaro.domain.interactor.AnalyticsTrackScreen;
import com.jalberix.bravaro.domain.interactor.CanCreateGeoFencesNotification;
import com.jalberix.bravaro.domain.interactor.geofence.CanCrudGeoFences;
import com.jalberix.bravaro.domain.interactor.geofence.ChangeGeoFenceVisibility;
import com.jalberix.bravaro.domain.interactor.geofence.DeleteGeoFence;
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFencesWithVisibilityState;
import com.jalberix.bravaro.domain.interactor.geofence.LoadGeoFenceDetails;
import com.jalberix.bravaro.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoFencesPresenter_Factory implements Factory<GeoFencesPresenter> {
  /**
   * Providers are held instead of values, so no dependency is resolved when the factory is
   * constructed, only when get runs.
   */
  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<GetGeoFencesWithVisibilityState> getGeoFencesProvider;

  private final Provider<ChangeGeoFenceVisibility> changeGeoFenceVisibilityProvider;

  private final Provider<DeleteGeoFence> deleteGeoFenceProvider;

  private final Provider<CanCrudGeoFences> canCrudGeoFencesProvider;

  private final Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider;

  private final Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<AnalyticsTrackScreen> analyticsTrackScreenProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  public GeoFencesPresenter_Factory(Provider<AppNavigator> navigatorProvider,
      Provider<GetGeoFencesWithVisibilityState> getGeoFencesProvider,
      Provider<ChangeGeoFenceVisibility> changeGeoFenceVisibilityProvider,
      Provider<DeleteGeoFence> deleteGeoFenceProvider,
      Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
      Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider,
      Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<AnalyticsTrackScreen> analyticsTrackScreenProvider,
      Provider<EventSubscriber> subscriberProvider) {
    this.navigatorProvider = navigatorProvider;
    this.getGeoFencesProvider = getGeoFencesProvider;
    this.changeGeoFenceVisibilityProvider = changeGeoFenceVisibilityProvider;
    this.deleteGeoFenceProvider = deleteGeoFenceProvider;
    this.canCrudGeoFencesProvider = canCrudGeoFencesProvider;
    this.canCreateGeoFencesNotificationProvider = canCreateGeoFencesNotificationProvider;
    this.loadGeoFenceDetailsProvider = loadGeoFenceDetailsProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.analyticsTrackScreenProvider = analyticsTrackScreenProvider;
    this.subscriberProvider = subscriberProvider;
  }

  /**
   * Calls each provider's get in the listed order; if any provider throws, no presenter is built
   * and the exception propagates. Each call can create a new presenter, because nothing is cached
   * here.
   */
  @Override
  public GeoFencesPresenter get() {
    return newInstance(navigatorProvider.get(), getGeoFencesProvider.get(), changeGeoFenceVisibilityProvider.get(), deleteGeoFenceProvider.get(), canCrudGeoFencesProvider.get(), canCreateGeoFencesNotificationProvider.get(), loadGeoFenceDetailsProvider.get(), analyticsPostEventProvider.get(), analyticsTrackScreenProvider.get(), subscriberProvider.get());
  }

  /**
   * Does the same as the public constructor; it only gives callers a static entry point to the
   * factory.
   */
  public static GeoFencesPresenter_Factory create(Provider<AppNavigator> navigatorProvider,
      Provider<GetGeoFencesWithVisibilityState> getGeoFencesProvider,
      Provider<ChangeGeoFenceVisibility> changeGeoFenceVisibilityProvider,
      Provider<DeleteGeoFence> deleteGeoFenceProvider,
      Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
      Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider,
      Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<AnalyticsTrackScreen> analyticsTrackScreenProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new GeoFencesPresenter_Factory(navigatorProvider, getGeoFencesProvider, changeGeoFenceVisibilityProvider, deleteGeoFenceProvider, canCrudGeoFencesProvider, canCreateGeoFencesNotificationProvider, loadGeoFenceDetailsProvider, analyticsPostEventProvider, analyticsTrackScreenProvider, subscriberProvider);
  }

  /**
   * Skips the providers entirely, so it can build a presenter from dependencies that a caller has
   * already obtained, for example in a test or a members-injection path.
   */
  public static GeoFencesPresenter newInstance(AppNavigator navigator,
      GetGeoFencesWithVisibilityState getGeoFences, ChangeGeoFenceVisibility changeGeoFenceVisibility,
      DeleteGeoFence deleteGeoFence, CanCrudGeoFences canCrudGeoFences,
      CanCreateGeoFencesNotification canCreateGeoFencesNotification,
      LoadGeoFenceDetails loadGeoFenceDetails, AnalyticsPostEvent analyticsPostEvent,
      AnalyticsTrackScreen analyticsTrackScreen, EventSubscriber subscriber) {
    return new GeoFencesPresenter(navigator, getGeoFences, changeGeoFenceVisibility, deleteGeoFence, canCrudGeoFences, canCreateGeoFencesNotification, loadGeoFenceDetails, analyticsPostEvent, analyticsTrackScreen, subscriber);
  }
}
