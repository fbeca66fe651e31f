/*
 * Builds GeoFencesGroupsPresenter instances for Dagger's Factory contract. It holds one
 * javax.inject Provider for each of the presenter's eleven constructor dependencies. The
 * constructor and the static create method only store these providers, and no dependency is
 * fetched until get() runs. get() then pulls one value from every provider and hands them to
 * newInstance, which callers can also use directly with ready-made objects and which passes them
 * to the presenter constructor in the same order.
 */
package com.jalberix.bravaro.presentation.geofences.geofencesgroups;

import com.jalberix.bravaro.domain.event.EventSubscriber;
import com.jalberix.bravaro.domain.interactor.AnalyticsPostEvent;
import com.jalberix.bravaro.domain.interactor.AnalyticsTrackScreen;
import com.jalberix.bravaro.domain.interactor.CanCreateGeoFencesNotification;
import com.jalberix.bravaro.domain.interactor.geofence.CanCrudGeoFences;
import com.jalberix.bravaro.domain.interactor.geofence.ChangeGeoFencesGroupVisibility;
import com.jalberix.bravaro.domain.interactor.geofence.DeleteGeoFence;
import com.jalberix.bravaro.domain.interactor.geofence.DeleteGeoFencesGroup;
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFencesGroupsWithVisibility;
import com.jalberix.bravaro.domain.interactor.geofence.LoadGeoFenceDetails;
import com.jalberix.bravaro.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds nothing but the eleven final provider references, and get() changes no field, so a later
 * get() call is not affected by earlier ones.
 */
public final class GeoFencesGroupsPresenter_Factory implements Factory<GeoFencesGroupsPresenter> {
    /**
     * Each provider field is final and set once in the constructor. The order the fields are
     * declared in matches the order in which get() queries them and in which the presenter
     * constructor receives their values.
     */
    private final Provider<AppNavigator> navigatorProvider;

    /**
     * The field is named for group loading but is typed as GetGeoFencesGroupsWithVisibility. Its
     * value becomes the presenter's second constructor argument.
     */
    private final Provider<GetGeoFencesGroupsWithVisibility> getGeoFencesGroupsProvider;

    private final Provider<ChangeGeoFencesGroupVisibility> changeGeoFencesGroupVisibilityProvider;

    private final Provider<DeleteGeoFence> deleteGeoFenceProvider;

    private final Provider<DeleteGeoFencesGroup> deleteGeoFencesGroupProvider;

    private final Provider<CanCrudGeoFences> canCrudGeoFencesProvider;

    private final Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider;

    private final Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider;

    private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

    private final Provider<AnalyticsTrackScreen> analyticsTrackScreenProvider;

    private final Provider<EventSubscriber> subscriberProvider;

    /**
     * Stores each provider as given, with no null check. A null provider is accepted here and only
     * fails, with a NullPointerException, when get() calls it.
     */
    public GeoFencesGroupsPresenter_Factory(
            Provider<AppNavigator> navigatorProvider,
            Provider<GetGeoFencesGroupsWithVisibility> getGeoFencesGroupsProvider,
            Provider<ChangeGeoFencesGroupVisibility> changeGeoFencesGroupVisibilityProvider,
            Provider<DeleteGeoFence> deleteGeoFenceProvider,
            Provider<DeleteGeoFencesGroup> deleteGeoFencesGroupProvider,
            Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
            Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider,
            Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider,
            Provider<AnalyticsPostEvent> analyticsPostEventProvider,
            Provider<AnalyticsTrackScreen> analyticsTrackScreenProvider,
            Provider<EventSubscriber> subscriberProvider) {
        this.navigatorProvider = navigatorProvider;
        this.getGeoFencesGroupsProvider = getGeoFencesGroupsProvider;
        this.changeGeoFencesGroupVisibilityProvider = changeGeoFencesGroupVisibilityProvider;
        this.deleteGeoFenceProvider = deleteGeoFenceProvider;
        this.deleteGeoFencesGroupProvider = deleteGeoFencesGroupProvider;
        this.canCrudGeoFencesProvider = canCrudGeoFencesProvider;
        this.canCreateGeoFencesNotificationProvider = canCreateGeoFencesNotificationProvider;
        this.loadGeoFenceDetailsProvider = loadGeoFenceDetailsProvider;
        this.analyticsPostEventProvider = analyticsPostEventProvider;
        this.analyticsTrackScreenProvider = analyticsTrackScreenProvider;
        this.subscriberProvider = subscriberProvider;
    }

    @Override
    public GeoFencesGroupsPresenter get() {
        // Java evaluates these arguments left to right, so the providers are asked in order from
        // navigatorProvider through subscriberProvider. If one throws, the later providers are not
        // called and no presenter is built. A new presenter is built on every call because nothing
        // is cached here; whether its dependencies are also new depends on each provider.
        return newInstance(navigatorProvider.get(), getGeoFencesGroupsProvider.get(), changeGeoFencesGroupVisibilityProvider.get(), deleteGeoFenceProvider.get(), deleteGeoFencesGroupProvider.get(), canCrudGeoFencesProvider.get(), canCreateGeoFencesNotificationProvider.get(), loadGeoFenceDetailsProvider.get(), analyticsPostEventProvider.get(), analyticsTrackScreenProvider.get(), subscriberProvider.get());
    }

    /**
     * Static counterpart of the constructor. It takes the same eleven providers in the same order
     * and returns a new factory, without resolving any of them.
     */
    public static GeoFencesGroupsPresenter_Factory create(
            Provider<AppNavigator> navigatorProvider,
            Provider<GetGeoFencesGroupsWithVisibility> getGeoFencesGroupsProvider,
            Provider<ChangeGeoFencesGroupVisibility> changeGeoFencesGroupVisibilityProvider,
            Provider<DeleteGeoFence> deleteGeoFenceProvider,
            Provider<DeleteGeoFencesGroup> deleteGeoFencesGroupProvider,
            Provider<CanCrudGeoFences> canCrudGeoFencesProvider,
            Provider<CanCreateGeoFencesNotification> canCreateGeoFencesNotificationProvider,
            Provider<LoadGeoFenceDetails> loadGeoFenceDetailsProvider,
            Provider<AnalyticsPostEvent> analyticsPostEventProvider,
            Provider<AnalyticsTrackScreen> analyticsTrackScreenProvider,
            Provider<EventSubscriber> subscriberProvider) {
        return new GeoFencesGroupsPresenter_Factory(navigatorProvider, getGeoFencesGroupsProvider, changeGeoFencesGroupVisibilityProvider, deleteGeoFenceProvider, deleteGeoFencesGroupProvider, canCrudGeoFencesProvider, canCreateGeoFencesNotificationProvider, loadGeoFenceDetailsProvider, analyticsPostEventProvider, analyticsTrackScreenProvider, subscriberProvider);
    }

    /**
     * Builds a presenter from objects that are already resolved, bypassing the providers.
     * Parameter names such as canCreateNotification and analyticsEvent differ from the provider
     * field names, but each one sits in the same position as its provider in get().
     */
    public static GeoFencesGroupsPresenter newInstance(AppNavigator navigator,
            GetGeoFencesGroupsWithVisibility getGeoFencesGroupsWithVisibility,
            ChangeGeoFencesGroupVisibility changeGeoFencesGroupVisibility,
            DeleteGeoFence deleteGeoFence,
            DeleteGeoFencesGroup deleteGeoFencesGroup, CanCrudGeoFences canCrudGeoFences,
            CanCreateGeoFencesNotification canCreateNotification,
            LoadGeoFenceDetails loadGeoFenceDetails, AnalyticsPostEvent analyticsEvent,
            AnalyticsTrackScreen analyticsTrackScreen, EventSubscriber eventSubscriber) {
        // Passes all eleven values straight to the GeoFencesGroupsPresenter constructor in the
        // order received, adding no checks or defaults.
        return new GeoFencesGroupsPresenter(navigator, getGeoFencesGroupsWithVisibility, changeGeoFencesGroupVisibility, deleteGeoFence, deleteGeoFencesGroup, canCrudGeoFences, canCreateNotification, loadGeoFenceDetails, analyticsEvent, analyticsTrackScreen, eventSubscriber);
    }
}
