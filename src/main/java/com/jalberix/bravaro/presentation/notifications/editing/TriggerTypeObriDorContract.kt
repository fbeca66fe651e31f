/*
 * Defines an MVP contract in which the presenter loads messages for a list of unit ids, and the
 * view receives them as string pairs or is told the load failed.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import kotlin.Pair

class TriggerTypeObriDorContract {
    interface ContractView: MvpView {
        fun onMessagesLoaded(messages: List<Pair<String, String>>)
        fun onFailure()
    }

    interface Presenter: MvpPresenter<ContractView>{
        fun loadMessages(unitIds: List<Long>)
    }
}
