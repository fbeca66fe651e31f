/*
 * Supplies NotificationsTriggerTypePresenter instances whose only dependency is the AppNavigator;
 * the provider is stored at construction and resolved again on each get().
 */
package com.jalberix.bravaro.presentation.notifications.editing;

import com.jalberix.bravaro.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsTriggerTypePresenter_Factory implements Factory<NotificationsTriggerTypePresenter> {
  private final Provider<AppNavigator> navigatorProvider;

  public NotificationsTriggerTypePresenter_Factory(Provider<AppNavigator> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public NotificationsTriggerTypePresenter get() {
    // A null provider is not caught at construction; it fails here when dereferenced, and each
    // successful call builds a new presenter.
    return newInstance(navigatorProvider.get());
  }

  public static NotificationsTriggerTypePresenter_Factory create(Provider<AppNavigator> navigatorProvider) {
    return new NotificationsTriggerTypePresenter_Factory(navigatorProvider);
  }

  public static NotificationsTriggerTypePresenter newInstance(AppNavigator navigator) {
    return new NotificationsTriggerTypePresenter(navigator);
  }
}
