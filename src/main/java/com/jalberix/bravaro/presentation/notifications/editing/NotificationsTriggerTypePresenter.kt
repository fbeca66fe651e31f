/*
 * Injected Mosby presenter for the trigger type screen; it holds an app navigator and declares no
 * methods of its own.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import appupdate.Navigator as AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class NotificationsTriggerTypePresenter @Inject constructor(
    private val navigator: AppNavigator
) : MvpBasePresenter<NotificationsTriggerTypeContract.ContractView>(), NotificationsTriggerTypeContract.Presenter
