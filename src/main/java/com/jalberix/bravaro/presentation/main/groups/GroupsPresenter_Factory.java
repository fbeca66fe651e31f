/*
 * Supplies GroupsPresenter instances through Dagger's Factory interface, keeping one javax.inject
 * provider for each of the presenter's fourteen constructor arguments. Building the factory,
 * through the public constructor or the static create method, only records the providers. Each
 * get() call asks every provider for a value in field order and forwards the results to the static
 * newInstance, which calls the GroupsPresenter constructor. Because newInstance takes plain
 * objects, callers that already hold the dependencies can build a presenter without any providers.
 * The factory has no mutable state, so repeated get() calls are unaffected by earlier ones.
 */
package com.jalberix.bravaro.presentation.main.groups;

import com.jalberix.bravaro.domain.event.EventSubscriber;
import com.jalberix.bravaro.domain.interactor.AnalyticsPostEvent;
import com.jalberix.bravaro.domain.interactor.GetGroupedUnitsWithState;
import com.jalberix.bravaro.domain.interactor.ListenEvents;
import com.jalberix.bravaro.domain.interactor.UpdateMonitoringGroups;
import com.jalberix.bravaro.domain.interactor.monitoring.IsHostingMonitoringMode;
import com.jalberix.bravaro.domain.interactor.monitoring.UpdateSessionItems;
import com.jalberix.bravaro.domain.interactor.promo.HidePromoForIcons;
import com.jalberix.bravaro.domain.interactor.promo.HidePromoForMonitoringListSwipe;
import com.jalberix.bravaro.domain.interactor.promo.IsPromoForIconsRequired;
import com.jalberix.bravaro.domain.interactor.promo.IsPromoForMonitoringListSwipeRequired;
import com.jalberix.bravaro.domain.interactor.reports.IsReportExecuting;
import com.jalberix.bravaro.presentation.AppNavigator;
import com.jalberix.bravaro.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each field is final and written only in the constructor. The position of each of the fourteen
 * providers is the contract shared by the constructor, create, get and newInstance. Adding a
 * dependency therefore means inserting it at the same position in all four.
 */
public final class GroupsPresenter_Factory implements Factory<GroupsPresenter> {
    private final Provider<GetGroupedUnitsWithState> getGroupedUnitsWithStateProvider;

    private final Provider<UpdateSessionItems> updateSessionItemsProvider;

    /**
     * The EventSubscriber provider is third here, so its value becomes the presenter's third
     * constructor argument. It sits between the UpdateSessionItems value and the ListenEvents
     * value.
     */
    private final Provider<EventSubscriber> subscriberProvider;

    private final Provider<ListenEvents> listenEventsProvider;

    /**
     * Two navigator providers are held as separate types, AppNavigator and IntentNavigator.
     * newInstance receives their values as the fifth and seventh arguments.
     */
    private final Provider<AppNavigator> appNavigatorProvider;

    private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

    private final Provider<IntentNavigator> intentNavigatorProvider;

    private final Provider<IsReportExecuting> isReportExecutingProvider;

    private final Provider<IsPromoForIconsRequired> isPromoForIconsRequiredProvider;

    private final Provider<HidePromoForIcons> hidePromoForIconsProvider;

    private final Provider<IsPromoForMonitoringListSwipeRequired> isPromoForMonitoringListSwipeRequiredProvider;

    private final Provider<HidePromoForMonitoringListSwipe> hidePromoForMonitoringListSwipeProvider;

    private final Provider<IsHostingMonitoringMode> isHostingMonitoringModeProvider;

    private final Provider<UpdateMonitoringGroups> updateMonitoringGroupsProvider;

    /**
     * Assigns the providers without validation. A null passed here is only detected later, as a
     * NullPointerException when get() dereferences that provider.
     */
    public GroupsPresenter_Factory(
            Provider<GetGroupedUnitsWithState> getGroupedUnitsWithStateProvider,
            Provider<UpdateSessionItems> updateSessionItemsProvider,
            Provider<EventSubscriber> subscriberProvider,
            Provider<ListenEvents> listenEventsProvider,
            Provider<AppNavigator> appNavigatorProvider,
            Provider<AnalyticsPostEvent> analyticsPostEventProvider,
            Provider<IntentNavigator> intentNavigatorProvider,
            Provider<IsReportExecuting> isReportExecutingProvider,
            Provider<IsPromoForIconsRequired> isPromoForIconsRequiredProvider,
            Provider<HidePromoForIcons> hidePromoForIconsProvider,
            Provider<IsPromoForMonitoringListSwipeRequired> isPromoForMonitoringListSwipeRequiredProvider,
            Provider<HidePromoForMonitoringListSwipe> hidePromoForMonitoringListSwipeProvider,
            Provider<IsHostingMonitoringMode> isHostingMonitoringModeProvider,
            Provider<UpdateMonitoringGroups> updateMonitoringGroupsProvider) {
        this.getGroupedUnitsWithStateProvider = getGroupedUnitsWithStateProvider;
        this.updateSessionItemsProvider = updateSessionItemsProvider;
        this.subscriberProvider = subscriberProvider;
        this.listenEventsProvider = listenEventsProvider;
        this.appNavigatorProvider = appNavigatorProvider;
        this.analyticsPostEventProvider = analyticsPostEventProvider;
        this.intentNavigatorProvider = intentNavigatorProvider;
        this.isReportExecutingProvider = isReportExecutingProvider;
        this.isPromoForIconsRequiredProvider = isPromoForIconsRequiredProvider;
        this.hidePromoForIconsProvider = hidePromoForIconsProvider;
        this.isPromoForMonitoringListSwipeRequiredProvider = isPromoForMonitoringListSwipeRequiredProvider;
        this.hidePromoForMonitoringListSwipeProvider = hidePromoForMonitoringListSwipeProvider;
        this.isHostingMonitoringModeProvider = isHostingMonitoringModeProvider;
        this.updateMonitoringGroupsProvider = updateMonitoringGroupsProvider;
    }

    @Override
    public GroupsPresenter get() {
        // Arguments are evaluated left to right, so getGroupedUnitsWithStateProvider is resolved
        // first and updateMonitoringGroupsProvider last. If any provider throws, the providers
        // after it are not called and no presenter is created. Every successful call returns a new
        // GroupsPresenter, while each provider decides whether the dependency it returns is new or
        // shared.
        return newInstance(getGroupedUnitsWithStateProvider.get(), updateSessionItemsProvider.get(), subscriberProvider.get(), listenEventsProvider.get(), appNavigatorProvider.get(), analyticsPostEventProvider.get(), intentNavigatorProvider.get(), isReportExecutingProvider.get(), isPromoForIconsRequiredProvider.get(), hidePromoForIconsProvider.get(), isPromoForMonitoringListSwipeRequiredProvider.get(), hidePromoForMonitoringListSwipeProvider.get(), isHostingMonitoringModeProvider.get(), updateMonitoringGroupsProvider.get());
    }

    /**
     * Static alternative to the constructor, taking the same fourteen providers in the same order.
     * Like the constructor, it calls none of the providers.
     */
    public static GroupsPresenter_Factory create(
            Provider<GetGroupedUnitsWithState> getGroupedUnitsWithStateProvider,
            Provider<UpdateSessionItems> updateSessionItemsProvider,
            Provider<EventSubscriber> subscriberProvider,
            Provider<ListenEvents> listenEventsProvider,
            Provider<AppNavigator> appNavigatorProvider,
            Provider<AnalyticsPostEvent> analyticsPostEventProvider,
            Provider<IntentNavigator> intentNavigatorProvider,
            Provider<IsReportExecuting> isReportExecutingProvider,
            Provider<IsPromoForIconsRequired> isPromoForIconsRequiredProvider,
            Provider<HidePromoForIcons> hidePromoForIconsProvider,
            Provider<IsPromoForMonitoringListSwipeRequired> isPromoForMonitoringListSwipeRequiredProvider,
            Provider<HidePromoForMonitoringListSwipe> hidePromoForMonitoringListSwipeProvider,
            Provider<IsHostingMonitoringMode> isHostingMonitoringModeProvider,
            Provider<UpdateMonitoringGroups> updateMonitoringGroupsProvider) {
        return new GroupsPresenter_Factory(getGroupedUnitsWithStateProvider, updateSessionItemsProvider, subscriberProvider, listenEventsProvider, appNavigatorProvider, analyticsPostEventProvider, intentNavigatorProvider, isReportExecutingProvider, isPromoForIconsRequiredProvider, hidePromoForIconsProvider, isPromoForMonitoringListSwipeRequiredProvider, hidePromoForMonitoringListSwipeProvider, isHostingMonitoringModeProvider, updateMonitoringGroupsProvider);
    }

    /**
     * Accepts resolved dependencies directly. The parameters eventSubscriber and analyticsEvent
     * receive the values from subscriberProvider and analyticsPostEventProvider; they are matched
     * by position, not by name.
     */
    public static GroupsPresenter newInstance(
            GetGroupedUnitsWithState getGroupedUnitsWithState,
            UpdateSessionItems updateSessionItems,
            EventSubscriber eventSubscriber,
            ListenEvents listenEvents, AppNavigator appNavigator,
            AnalyticsPostEvent analyticsEvent,
            IntentNavigator intentNavigator,
            IsReportExecuting isReportExecuting,
            IsPromoForIconsRequired isPromoForIconsRequired,
            HidePromoForIcons hidePromoForIcons,
            IsPromoForMonitoringListSwipeRequired isPromoForMonitoringListSwipeRequired,
            HidePromoForMonitoringListSwipe hidePromoForMonitoringListSwipe,
            IsHostingMonitoringMode isHostingMonitoringMode,
            UpdateMonitoringGroups updateMonitoringGroups) {
        // Passes the fourteen arguments straight through in the order received, so where a value
        // sits in get() decides which constructor parameter it fills.
        return new GroupsPresenter(getGroupedUnitsWithState, updateSessionItems, eventSubscriber, listenEvents, appNavigator, analyticsEvent, intentNavigator, isReportExecuting, isPromoForIconsRequired, hidePromoForIcons, isPromoForMonitoringListSwipeRequired, hidePromoForMonitoringListSwipe, isHostingMonitoringMode, updateMonitoringGroups);
    }
}
