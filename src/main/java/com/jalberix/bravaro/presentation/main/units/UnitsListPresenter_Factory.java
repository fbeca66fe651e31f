/*
 * Builds UnitsListPresenter objects for Dagger from nineteen javax.inject Providers, one for each
 * presenter constructor dependency. The constructor and the static create method only store the
 * providers and resolve nothing. Each get() call asks every provider for one value, in the
 * presenter's parameter order, and passes the values through newInstance, which calls the
 * presenter constructor directly. The only state is the final provider references, so the one
 * order rule is that the factory must exist before get() is called.
 */
package com.jalberix.bravaro.presentation.main.units;

import com.jalberix.bravaro.domain.event.EventSubscriber;
import com.jalberix.bravaro.domain.interactor.AddNewUnits;
import com.jalberix.bravaro.domain.interactor.AnalyticsPostEvent;
import com.jalberix.bravaro.domain.interactor.ClearNewUnits;
import com.jalberix.bravaro.domain.interactor.GetUnitsWithStates;
import com.jalberix.bravaro.domain.interactor.IsNewUnitsAvailable;
import com.jalberix.bravaro.domain.interactor.ListenEvents;
import com.jalberix.bravaro.domain.interactor.UpdateMonitoringUnits;
import com.jalberix.bravaro.domain.interactor.item.AddUnitsIfMonitoringListIsEmpty;
import com.jalberix.bravaro.domain.interactor.monitoring.IsHostingMonitoringMode;
import com.jalberix.bravaro.domain.interactor.monitoring.UpdateSessionItems;
import com.jalberix.bravaro.domain.interactor.promo.HidePromoForIcons;
import com.jalberix.bravaro.domain.interactor.promo.HidePromoForMonitoringListSwipe;
import com.jalberix.bravaro.domain.interactor.promo.IsPromoForIconsRequired;
import com.jalberix.bravaro.domain.interactor.promo.IsPromoForMonitoringListSwipeRequired;
import com.jalberix.bravaro.domain.interactor.reports.IsReportExecuting;
import com.jalberix.bravaro.domain.repository.ItemRepository;
import com.jalberix.bravaro.presentation.AppNavigator;
import com.jalberix.bravaro.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory so the graph can use this object wherever a UnitsListPresenter is
 * needed; it keeps no cache, so every get() builds a separate presenter.
 */
public final class UnitsListPresenter_Factory implements Factory<UnitsListPresenter> {
  /**
   * Each of the nineteen provider fields is read only by get(), and the fields are listed in the
   * same order as the presenter constructor's parameters, which makes get() easy to check against
   * it.
   */
  private final Provider<GetUnitsWithStates> getUnitsProvider;

  private final Provider<UpdateSessionItems> updateSessionItemsProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<IntentNavigator> intentNavigatorProvider;

  private final Provider<ListenEvents> listenEventsProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<IsReportExecuting> isReportExecutingProvider;

  private final Provider<IsNewUnitsAvailable> isNewUnitsAvailableProvider;

  private final Provider<AddNewUnits> addNewUnitsProvider;

  private final Provider<ClearNewUnits> clearNewUnitsProvider;

  private final Provider<AddUnitsIfMonitoringListIsEmpty> addUnitsIfMonitoringListIsEmptyProvider;

  private final Provider<IsPromoForIconsRequired> isPromoForIconsRequiredProvider;

  private final Provider<HidePromoForIcons> hidePromoForIconsProvider;

  private final Provider<IsPromoForMonitoringListSwipeRequired> isPromoForMonitoringListSwipeRequiredProvider;

  private final Provider<HidePromoForMonitoringListSwipe> hidePromoForMonitoringListSwipeProvider;

  private final Provider<IsHostingMonitoringMode> isHostingMonitoringModeProvider;

  private final Provider<UpdateMonitoringUnits> updateMonitoringUnitsProvider;

  public UnitsListPresenter_Factory(Provider<GetUnitsWithStates> getUnitsProvider,
      Provider<UpdateSessionItems> updateSessionItemsProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<ListenEvents> listenEventsProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<IsReportExecuting> isReportExecutingProvider,
      Provider<IsNewUnitsAvailable> isNewUnitsAvailableProvider,
      Provider<AddNewUnits> addNewUnitsProvider, Provider<ClearNewUnits> clearNewUnitsProvider,
      Provider<AddUnitsIfMonitoringListIsEmpty> addUnitsIfMonitoringListIsEmptyProvider,
      Provider<IsPromoForIconsRequired> isPromoForIconsRequiredProvider,
      Provider<HidePromoForIcons> hidePromoForIconsProvider,
      Provider<IsPromoForMonitoringListSwipeRequired> isPromoForMonitoringListSwipeRequiredProvider,
      Provider<HidePromoForMonitoringListSwipe> hidePromoForMonitoringListSwipeProvider,
      Provider<IsHostingMonitoringMode> isHostingMonitoringModeProvider,
      Provider<UpdateMonitoringUnits> updateMonitoringUnitsProvider) {
    // Providers are stored without being called or null-checked. A null provider or a failing
    // dependency therefore shows up only later, as an exception thrown from get().
    this.getUnitsProvider = getUnitsProvider;
    this.updateSessionItemsProvider = updateSessionItemsProvider;
    this.subscriberProvider = subscriberProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
    this.listenEventsProvider = listenEventsProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.isReportExecutingProvider = isReportExecutingProvider;
    this.isNewUnitsAvailableProvider = isNewUnitsAvailableProvider;
    this.addNewUnitsProvider = addNewUnitsProvider;
    this.clearNewUnitsProvider = clearNewUnitsProvider;
    this.addUnitsIfMonitoringListIsEmptyProvider = addUnitsIfMonitoringListIsEmptyProvider;
    this.isPromoForIconsRequiredProvider = isPromoForIconsRequiredProvider;
    this.hidePromoForIconsProvider = hidePromoForIconsProvider;
    this.isPromoForMonitoringListSwipeRequiredProvider = isPromoForMonitoringListSwipeRequiredProvider;
    this.hidePromoForMonitoringListSwipeProvider = hidePromoForMonitoringListSwipeProvider;
    this.isHostingMonitoringModeProvider = isHostingMonitoringModeProvider;
    this.updateMonitoringUnitsProvider = updateMonitoringUnitsProvider;
  }

  /**
   * Returns a new presenter on each call: two calls give two distinct UnitsListPresenter objects,
   * even when every provider hands back the same instances.
   */
  @Override
  public UnitsListPresenter get() {
    // Providers are resolved left to right in argument order, so if the tenth one throws, the
    // first nine have already been resolved and no presenter is created. Whether two presenters
    // share a dependency is decided by each provider: one that returns a single instance makes it
    // shared, and one that builds anew each time does not.
    return newInstance(getUnitsProvider.get(), updateSessionItemsProvider.get(), subscriberProvider.get(), itemRepositoryProvider.get(), appNavigatorProvider.get(), intentNavigatorProvider.get(), listenEventsProvider.get(), analyticsPostEventProvider.get(), isReportExecutingProvider.get(), isNewUnitsAvailableProvider.get(), addNewUnitsProvider.get(), clearNewUnitsProvider.get(), addUnitsIfMonitoringListIsEmptyProvider.get(), isPromoForIconsRequiredProvider.get(), hidePromoForIconsProvider.get(), isPromoForMonitoringListSwipeRequiredProvider.get(), hidePromoForMonitoringListSwipeProvider.get(), isHostingMonitoringModeProvider.get(), updateMonitoringUnitsProvider.get());
  }

  /**
   * Static alternative to the constructor that takes the same nineteen providers in the same order
   * and does nothing beyond calling new.
   */
  public static UnitsListPresenter_Factory create(Provider<GetUnitsWithStates> getUnitsProvider,
      Provider<UpdateSessionItems> updateSessionItemsProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<ListenEvents> listenEventsProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<IsReportExecuting> isReportExecutingProvider,
      Provider<IsNewUnitsAvailable> isNewUnitsAvailableProvider,
      Provider<AddNewUnits> addNewUnitsProvider, Provider<ClearNewUnits> clearNewUnitsProvider,
      Provider<AddUnitsIfMonitoringListIsEmpty> addUnitsIfMonitoringListIsEmptyProvider,
      Provider<IsPromoForIconsRequired> isPromoForIconsRequiredProvider,
      Provider<HidePromoForIcons> hidePromoForIconsProvider,
      Provider<IsPromoForMonitoringListSwipeRequired> isPromoForMonitoringListSwipeRequiredProvider,
      Provider<HidePromoForMonitoringListSwipe> hidePromoForMonitoringListSwipeProvider,
      Provider<IsHostingMonitoringMode> isHostingMonitoringModeProvider,
      Provider<UpdateMonitoringUnits> updateMonitoringUnitsProvider) {
    return new UnitsListPresenter_Factory(getUnitsProvider, updateSessionItemsProvider, subscriberProvider, itemRepositoryProvider, appNavigatorProvider, intentNavigatorProvider, listenEventsProvider, analyticsPostEventProvider, isReportExecutingProvider, isNewUnitsAvailableProvider, addNewUnitsProvider, clearNewUnitsProvider, addUnitsIfMonitoringListIsEmptyProvider, isPromoForIconsRequiredProvider, hidePromoForIconsProvider, isPromoForMonitoringListSwipeRequiredProvider, hidePromoForMonitoringListSwipeProvider, isHostingMonitoringModeProvider, updateMonitoringUnitsProvider);
  }

  /**
   * Builds the presenter from dependencies that are already resolved, so callers holding instances
   * rather than providers can skip the factory; get() also goes through here, which keeps the
   * construction call in one place.
   */
  public static UnitsListPresenter newInstance(GetUnitsWithStates getUnits,
      UpdateSessionItems updateSessionItems, EventSubscriber subscriber,
      ItemRepository itemRepository, AppNavigator appNavigator, IntentNavigator intentNavigator,
      ListenEvents listenEvents, AnalyticsPostEvent analyticsPostEvent,
      IsReportExecuting isReportExecuting, IsNewUnitsAvailable isNewUnitsAvailable,
      AddNewUnits addNewUnits, ClearNewUnits clearNewUnits,
      AddUnitsIfMonitoringListIsEmpty addUnitsIfMonitoringListIsEmpty,
      IsPromoForIconsRequired isPromoForIconsRequired, HidePromoForIcons hidePromoForIcons,
      IsPromoForMonitoringListSwipeRequired isPromoForMonitoringListSwipeRequired,
      HidePromoForMonitoringListSwipe hidePromoForMonitoringListSwipe,
      IsHostingMonitoringMode isHostingMonitoringMode,
      UpdateMonitoringUnits updateMonitoringUnits) {
    // Arguments are passed by position, so this list must stay in the exact order of the
    // UnitsListPresenter constructor's parameters. If that constructor gains, loses or reorders a
    // parameter, this call, the newInstance signature, get(), create() and the fields all have to
    // change together.
    return new UnitsListPresenter(getUnits, updateSessionItems, subscriber, itemRepository, appNavigator, intentNavigator, listenEvents, analyticsPostEvent, isReportExecuting, isNewUnitsAvailable, addNewUnits, clearNewUnits, addUnitsIfMonitoringListIsEmpty, isPromoForIconsRequired, hidePromoForIcons, isPromoForMonitoringListSwipeRequired, hidePromoForMonitoringListSwipe, isHostingMonitoringMode, updateMonitoringUnits);
  }
}
