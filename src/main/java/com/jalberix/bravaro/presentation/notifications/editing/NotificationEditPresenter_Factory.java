/*
 * Builds NotificationEditPresenter instances for Dagger from seven dependency providers held as
 * fields. The constructor and the static create only store the providers, and nothing is fetched
 * from them until get() runs. Each get() asks every provider for a value and hands the values, in
 * constructor order, to newInstance, which calls the presenter constructor directly. Nothing is
 * cached here, so each get() yields a new presenter.
 */
package com.jalberix.bravaro.presentation.notifications.editing;

import com.jalberix.bravaro.domain.interactor.AnalyticsPostEvent;
import com.jalberix.bravaro.domain.interactor.IsLocalVersionLowerThan2204;
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFences;
import com.jalberix.bravaro.domain.interactor.geofence.GetGeoFencesGroups;
import com.jalberix.bravaro.domain.interactor.notifications.DeleteNotificationTemplates;
import com.jalberix.bravaro.domain.interactor.notifications.UpdateNotification;
import com.jalberix.bravaro.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationEditPresenter_Factory implements Factory<NotificationEditPresenter> {
  /**
   * Providers are stored unresolved: each is asked for a value only inside get(), so building this
   * factory creates no dependencies.
   */
  private final Provider<DeleteNotificationTemplates> deleteNotificationTemplatesProvider;

  private final Provider<UpdateNotification> updateNotificationProvider;

  private final Provider<GetGeoFences> getGeoFencesProvider;

  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<IsLocalVersionLowerThan2204> isLocalVersionLowerThan2204Provider;

  private final Provider<GetGeoFencesGroups> getGeoFencesGroupsProvider;

  /**
   * No null checks are made; a null provider is accepted here and fails with a
   * NullPointerException only when get() dereferences it.
   */
  public NotificationEditPresenter_Factory(
      Provider<DeleteNotificationTemplates> deleteNotificationTemplatesProvider,
      Provider<UpdateNotification> updateNotificationProvider,
      Provider<GetGeoFences> getGeoFencesProvider, Provider<AppNavigator> navigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<IsLocalVersionLowerThan2204> isLocalVersionLowerThan2204Provider,
      Provider<GetGeoFencesGroups> getGeoFencesGroupsProvider) {
    this.deleteNotificationTemplatesProvider = deleteNotificationTemplatesProvider;
    this.updateNotificationProvider = updateNotificationProvider;
    this.getGeoFencesProvider = getGeoFencesProvider;
    this.navigatorProvider = navigatorProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.isLocalVersionLowerThan2204Provider = isLocalVersionLowerThan2204Provider;
    this.getGeoFencesGroupsProvider = getGeoFencesGroupsProvider;
  }

  /**
   * Calls the seven providers in argument order on every call, deleteNotificationTemplates first
   * and getGeoFencesGroups last; whether dependencies are shared between calls depends on each
   * provider's own binding.
   */
  @Override
  public NotificationEditPresenter get() {
    return newInstance(deleteNotificationTemplatesProvider.get(), updateNotificationProvider.get(),
        getGeoFencesProvider.get(), navigatorProvider.get(), analyticsPostEventProvider.get(),
        isLocalVersionLowerThan2204Provider.get(), getGeoFencesGroupsProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same seven providers in the same order and
   * doing no extra work.
   */
  public static NotificationEditPresenter_Factory create(
      Provider<DeleteNotificationTemplates> deleteNotificationTemplatesProvider,
      Provider<UpdateNotification> updateNotificationProvider,
      Provider<GetGeoFences> getGeoFencesProvider, Provider<AppNavigator> navigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<IsLocalVersionLowerThan2204> isLocalVersionLowerThan2204Provider,
      Provider<GetGeoFencesGroups> getGeoFencesGroupsProvider) {
    return new NotificationEditPresenter_Factory(
        deleteNotificationTemplatesProvider,
        updateNotificationProvider,
        getGeoFencesProvider,
        navigatorProvider,
        analyticsPostEventProvider,
        isLocalVersionLowerThan2204Provider,
        getGeoFencesGroupsProvider);
  }

  /**
   * Bypasses the providers: the caller passes ready dependencies, which are forwarded positionally
   * to the presenter constructor, so this parameter order must match that constructor's.
   */
  public static NotificationEditPresenter newInstance(
      DeleteNotificationTemplates deleteNotificationTemplates,
      UpdateNotification updateNotification, GetGeoFences getGeoFences, AppNavigator navigator,
      AnalyticsPostEvent analyticsPostEvent,
      IsLocalVersionLowerThan2204 isLocalVersionLowerThan2204,
      GetGeoFencesGroups getGeoFencesGroups) {
    return new NotificationEditPresenter(deleteNotificationTemplates, updateNotification,
        getGeoFences, navigator, analyticsPostEvent, isLocalVersionLowerThan2204,
        getGeoFencesGroups);
  }
}
