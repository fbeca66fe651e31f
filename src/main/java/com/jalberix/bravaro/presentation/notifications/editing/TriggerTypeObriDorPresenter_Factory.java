/*
 * Produces TriggerTypeObriDorPresenter instances, resolving the stored provider only inside get()
 * and passing its value to the presenter constructor through newInstance.
 */
package com.jalberix.bravaro.presentation.notifications.editing;

import com.jalberix.bravaro.domain.interactor.GetParametersMessages;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory for TriggerTypeObriDorPresenter; its sole dependency is GetParametersMessages,
 * held under the name loadParametersMessages.
 */
public final class TriggerTypeObriDorPresenter_Factory implements Factory<TriggerTypeObriDorPresenter> {
  private final Provider<GetParametersMessages> loadParametersMessagesProvider;

  public TriggerTypeObriDorPresenter_Factory(
      Provider<GetParametersMessages> loadParametersMessagesProvider) {
    this.loadParametersMessagesProvider = loadParametersMessagesProvider;
  }

  @Override
  public TriggerTypeObriDorPresenter get() {
    // A new presenter is created per call, and this factory keeps no reference to earlier ones.
    return newInstance(loadParametersMessagesProvider.get());
  }

  public static TriggerTypeObriDorPresenter_Factory create(
      Provider<GetParametersMessages> loadParametersMessagesProvider) {
    return new TriggerTypeObriDorPresenter_Factory(loadParametersMessagesProvider);
  }

  /**
   * Lets a caller hand over an existing GetParametersMessages directly, bypassing the provider.
   */
  public static TriggerTypeObriDorPresenter newInstance(
      GetParametersMessages loadParametersMessages) {
    return new TriggerTypeObriDorPresenter(loadParametersMessages);
  }
}
