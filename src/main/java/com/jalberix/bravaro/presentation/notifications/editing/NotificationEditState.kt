/*
 * Keeps which state the edit screen should restore into and replays it on the view. The default
 * do-nothing state calls onRestored, while the loading state applies nothing.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import android.os.Bundle

import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState

class NotificationEditState : RestorableViewState<NotificationEditContract.ContractView> {

    private var state: Int = 0

    override fun apply(view: NotificationEditContract.ContractView?, retained: Boolean) {
        when (state) {
            STATE_DO_NOTHING -> view?.onRestored()
            STATE_SHOW_LOADING -> {
            }
        }
    }

    fun setStateLoading() {
        state = STATE_SHOW_LOADING
    }

    fun setStateNothing() {
        state = STATE_DO_NOTHING
    }

    /**
     * Nothing is written, so the state value is not saved into the bundle.
     */
    override fun saveInstanceState(out: Bundle) {
    }

    override fun restoreInstanceState(bundle: Bundle?): RestorableViewState<NotificationEditContract.ContractView>? {

        // Any non-null bundle returns this same instance unchanged, and a null bundle yields null.
        return when (bundle) {
            null -> null
            else -> {
                this
            }
        }
    }

    companion object {
        private val KEY_STATE = NotificationEditState::class.java.name + "KeyState"
        private const val STATE_DO_NOTHING = 0
        private const val STATE_SHOW_LOADING = 1
    }


}
