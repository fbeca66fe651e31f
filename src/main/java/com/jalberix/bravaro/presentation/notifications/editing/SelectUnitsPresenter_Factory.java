/*
 * Builds SelectUnitsPresenter from two stored providers, resolving them only when get() runs and
 * passing the results straight to the presenter constructor.
 */
package com.jalberix.bravaro.presentation.notifications.editing;

import com.jalberix.bravaro.domain.interactor.SearchGroups;
import com.jalberix.bravaro.domain.interactor.ObneNex;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for SelectUnitsPresenter; the provider names say monitoring units and groups, but the
 * bound types are ObneNex and SearchGroups.
 */
public final class SelectUnitsPresenter_Factory implements Factory<SelectUnitsPresenter> {
  private final Provider<ObneNex> getMonitoringUnitsProvider;

  private final Provider<SearchGroups> getMonitoringGroupsProvider;

  public SelectUnitsPresenter_Factory(Provider<ObneNex> getMonitoringUnitsProvider,
      Provider<SearchGroups> getMonitoringGroupsProvider) {
    this.getMonitoringUnitsProvider = getMonitoringUnitsProvider;
    this.getMonitoringGroupsProvider = getMonitoringGroupsProvider;
  }

  @Override
  public SelectUnitsPresenter get() {
    // Resolves the ObneNex provider before the SearchGroups one on every call; each call returns a
    // new presenter, and nothing is kept between calls.
    return newInstance(getMonitoringUnitsProvider.get(), getMonitoringGroupsProvider.get());
  }

  public static SelectUnitsPresenter_Factory create(
      Provider<ObneNex> getMonitoringUnitsProvider,
      Provider<SearchGroups> getMonitoringGroupsProvider) {
    return new SelectUnitsPresenter_Factory(getMonitoringUnitsProvider, getMonitoringGroupsProvider);
  }

  /**
   * Argument order matches the presenter constructor, ObneNex first and SearchGroups second; a
   * caller holding ready instances can use this without any providers.
   */
  public static SelectUnitsPresenter newInstance(ObneNex getMonitoringUnits,
      SearchGroups getMonitoringGroups) {
    return new SelectUnitsPresenter(getMonitoringUnits, getMonitoringGroups);
  }
}
