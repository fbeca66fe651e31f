/*
 * Restorable Mosby view state that keeps only an int mode. apply calls onRestored on the view in
 * the do-nothing mode. Nothing is written to the bundle, and restoreInstanceState returns this
 * instance whenever a bundle exists, or null when there is none.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import android.os.Bundle
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class NotificationsTriggerTypeState : RestorableViewState<NotificationsTriggerTypeContract.ContractView> {

    /**
     * Starts in the do-nothing mode, so a fresh state makes apply call onRestored.
     */
    private var state: Int = STATE_DO_NOTHING

    override fun apply(view: NotificationsTriggerTypeContract.ContractView?, retained: Boolean) {
        when (state) {
            STATE_DO_NOTHING -> {
                view?.onRestored()
            }
            STATE_SHOW_LOADING -> {

            }
        }
    }

    override fun saveInstanceState(out: Bundle) {}

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<NotificationsTriggerTypeContract.ContractView>? {
        if (bundle == null) {
            return null
        }
        return this
    }

    fun setStateLoading() {
        state = STATE_SHOW_LOADING
    }

    fun setStateNothing() {
        state = STATE_DO_NOTHING
    }

    companion object {
        private val STATE_DO_NOTHING = 0
        private val STATE_SHOW_LOADING = 1
    }
}
