/*
 * Declares the MVP contract for selecting units. The presenter loads items, and the view receives
 * either the loaded list or a failure callback.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import com.jalberix.bravaro.presentation.model.ItemModel
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class SelectUnitsContract {
    interface ContractView : MvpView {
        fun onItemsLoaded(items: List<ItemModel>)

        fun onFailure()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadItems(isUnits: Boolean)
    }
}
