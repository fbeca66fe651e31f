/*
 * Produces TriggerTypeGeoFencePresenter instances from a single GetGeoFences provider, which is
 * stored unresolved and asked for a value on each get().
 */
package com.jalberix.bravaro.presentation.notifications.editing;

import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TriggerTypeGeoFencePresenter_Factory implements Factory<TriggerTypeGeoFencePresenter> {
  private final Provider<GetGeoFences> getGeoFencesProvider;

  public TriggerTypeGeoFencePresenter_Factory(Provider<GetGeoFences> getGeoFencesProvider) {
    this.getGeoFencesProvider = getGeoFencesProvider;
  }

  @Override
  public TriggerTypeGeoFencePresenter get() {
    // Every call builds a new presenter; whether it shares a GetGeoFences instance with earlier
    // ones depends on that provider's binding.
    return newInstance(getGeoFencesProvider.get());
  }

  public static TriggerTypeGeoFencePresenter_Factory create(
      Provider<GetGeoFences> getGeoFencesProvider) {
    return new TriggerTypeGeoFencePresenter_Factory(getGeoFencesProvider);
  }

  public static TriggerTypeGeoFencePresenter newInstance(GetGeoFences getGeoFences) {
    return new TriggerTypeGeoFencePresenter(getGeoFences);
  }
}
