/*
 * Builds GeoFenceSelectionViewModel instances from providers for GetGeoFences and
 * GetGeoFencesGroups; both are stored at construction and resolved only when get() runs.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence;

import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFences;
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFencesGroups;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoFenceSelectionViewModel_Factory implements Factory<GeoFenceSelectionViewModel> {
  private final Provider<GetGeoFences> getGeoFencesProvider;

  private final Provider<GetGeoFencesGroups> getGeoFencesGroupsProvider;

  public GeoFenceSelectionViewModel_Factory(Provider<GetGeoFences> getGeoFencesProvider,
      Provider<GetGeoFencesGroups> getGeoFencesGroupsProvider) {
    this.getGeoFencesProvider = getGeoFencesProvider;
    this.getGeoFencesGroupsProvider = getGeoFencesGroupsProvider;
  }

  @Override
  public GeoFenceSelectionViewModel get() {
    // GetGeoFences is resolved before GetGeoFencesGroups, matching the view model's constructor
    // order; each call returns a new view model.
    return newInstance(getGeoFencesProvider.get(), getGeoFencesGroupsProvider.get());
  }

  public static GeoFenceSelectionViewModel_Factory create(
      Provider<GetGeoFences> getGeoFencesProvider,
      Provider<GetGeoFencesGroups> getGeoFencesGroupsProvider) {
    return new GeoFenceSelectionViewModel_Factory(getGeoFencesProvider, getGeoFencesGroupsProvider);
  }

  /**
   * Forwards the two dependencies positionally to the view model constructor; null arguments are
   * not checked here and reach that constructor unchanged.
   */
  public static GeoFenceSelectionViewModel newInstance(GetGeoFences getGeoFences,
      GetGeoFencesGroups getGeoFencesGroups) {
    return new GeoFenceSelectionViewModel(getGeoFences, getGeoFencesGroups);
  }
}
