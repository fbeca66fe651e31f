/*
 * Injects a GeoFenceSelectionViewModel into an already constructed GeoFenceSelectionController by
 * assigning its viewModel field, rather than passing it through a constructor.
 */
package com.jalberix.bravaro.presentation.notifications.type.geofence;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeoFenceSelectionController_MembersInjector implements MembersInjector<GeoFenceSelectionController> {
  private final Provider<GeoFenceSelectionViewModel> viewModelProvider;

  public GeoFenceSelectionController_MembersInjector(
      Provider<GeoFenceSelectionViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<GeoFenceSelectionController> create(
      Provider<GeoFenceSelectionViewModel> viewModelProvider) {
    return new GeoFenceSelectionController_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(GeoFenceSelectionController instance) {
    // Resolves the provider on each injection, so injecting the same controller twice replaces its
    // view model with whatever the provider returns next.
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the field directly, so the controller's viewModel must stay non-private and reachable
   * from this package.
   */
  public static void injectViewModel(GeoFenceSelectionController instance,
      GeoFenceSelectionViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
