/*
 * Declares the trigger-type screen's view, which only receives a restore callback, and a presenter
 * with no methods of its own.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class NotificationsTriggerTypeContract {
    interface ContractView : MvpView {
        fun onRestored()
    }

    interface Presenter : MvpPresenter<ContractView>
}
