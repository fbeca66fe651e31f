/*
 * Builds NotificationPresenter objects for Dagger from eight stored Providers, one for each
 * presenter dependency. The constructor and create only keep the providers. Each get() resolves
 * every provider once and forwards the results through newInstance to the presenter constructor,
 * so each call produces a new presenter.
 */
package com.jalberix.bravaro.presentation.notifications;

import com.jalberix.bravaro.domain.event.EventSubscriber;
import com.jalberix.bravaro.domain.interactor.AnalyticsPostEvent;
import com.jalberix.bravaro.domain.interactor.CanCrudNotification;
import com.jalberix.bravaro.domain.interactor.GetCurrentResourceMeasure;
import com.jalberix.bravaro.domain.interactor.IsLocalVersionLowerThan2204;
import com.jalberix.bravaro.domain.interactor.notifications.CheckPushes;
import com.jalberix.bravaro.domain.interactor.notifications.CreateNotification;
import com.jalberix.bravaro.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Carries no state but the eight final provider references, so it can be shared and asked for
 * presenters repeatedly.
 */
public final class NotificationPresenter_Factory implements Factory<NotificationPresenter> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<CanCrudNotification> canCrudNotificationProvider;

  private final Provider<GetCurrentResourceMeasure> getCurrentResourceMeasureProvider;

  private final Provider<CheckPushes> checkPushesProvider;

  private final Provider<IsLocalVersionLowerThan2204> isLocalVersionLowerThan2204Provider;

  private final Provider<CreateNotification> createNotificationProvider;

  public NotificationPresenter_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<CanCrudNotification> canCrudNotificationProvider,
      Provider<GetCurrentResourceMeasure> getCurrentResourceMeasureProvider,
      Provider<CheckPushes> checkPushesProvider,
      Provider<IsLocalVersionLowerThan2204> isLocalVersionLowerThan2204Provider,
      Provider<CreateNotification> createNotificationProvider) {
    // Nothing is resolved or null-checked here; a null provider surfaces only as a
    // NullPointerException on the first get().
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.canCrudNotificationProvider = canCrudNotificationProvider;
    this.getCurrentResourceMeasureProvider = getCurrentResourceMeasureProvider;
    this.checkPushesProvider = checkPushesProvider;
    this.isLocalVersionLowerThan2204Provider = isLocalVersionLowerThan2204Provider;
    this.createNotificationProvider = createNotificationProvider;
  }

  @Override
  public NotificationPresenter get() {
    // Providers are called in argument order, and an exception from any one of them propagates
    // before a presenter is built. Instance sharing between presenters depends on what each
    // provider returns.
    return newInstance(sessionRepositoryProvider.get(), analyticsPostEventProvider.get(), eventSubscriberProvider.get(), canCrudNotificationProvider.get(), getCurrentResourceMeasureProvider.get(), checkPushesProvider.get(), isLocalVersionLowerThan2204Provider.get(), createNotificationProvider.get());
  }

  /**
   * Same eight providers, in the same order, as the constructor, which it simply calls.
   */
  public static NotificationPresenter_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<CanCrudNotification> canCrudNotificationProvider,
      Provider<GetCurrentResourceMeasure> getCurrentResourceMeasureProvider,
      Provider<CheckPushes> checkPushesProvider,
      Provider<IsLocalVersionLowerThan2204> isLocalVersionLowerThan2204Provider,
      Provider<CreateNotification> createNotificationProvider) {
    return new NotificationPresenter_Factory(sessionRepositoryProvider, analyticsPostEventProvider, eventSubscriberProvider, canCrudNotificationProvider, getCurrentResourceMeasureProvider, checkPushesProvider, isLocalVersionLowerThan2204Provider, createNotificationProvider);
  }

  /**
   * Lets callers that already hold the eight dependencies build a presenter directly, without
   * providers.
   */
  public static NotificationPresenter newInstance(SessionRepository sessionRepository,
      AnalyticsPostEvent analyticsPostEvent, EventSubscriber eventSubscriber,
      CanCrudNotification canCrudNotification,
      GetCurrentResourceMeasure getCurrentResourceMeasure, CheckPushes checkPushes,
      IsLocalVersionLowerThan2204 isLocalVersionLowerThan2204, CreateNotification createNotification) {
    // Positional call: the order must match the NotificationPresenter constructor's parameters
    // exactly, and any change there must be mirrored here and in get(), create() and the
    // constructor.
    return new NotificationPresenter(sessionRepository, analyticsPostEvent, eventSubscriber, canCrudNotification, getCurrentResourceMeasure, checkPushes, isLocalVersionLowerThan2204, createNotification);
  }
}
