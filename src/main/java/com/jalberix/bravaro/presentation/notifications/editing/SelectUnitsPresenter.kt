/*
 * Loads either units through ObneNex or groups through SearchGroups, turns each result into
 * ItemModel entries, sorts them by name and passes the list to the view. A failure calls onFailure
 * instead. Both outcomes are delivered only if a view is attached when the callback runs;
 * otherwise the result is dropped.
 */
package com.jalberix.bravaro.presentation.notifications.editing

import com.jalberix.bravaro.domain.core.NaturalOrderComparator
import com.jalberix.bravaro.domain.interactor.SearchGroups
import com.jalberix.bravaro.domain.interactor.ObneNex
import com.jalberix.bravaro.presentation.mapper.toPresentation
import com.jalberix.bravaro.presentation.model.ItemModel
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class SelectUnitsPresenter @Inject constructor(private val getMonitoringUnits: ObneNex,
                                               private val getMonitoringGroups: SearchGroups) :
        MvpBasePresenter<SelectUnitsContract.ContractView>(), SelectUnitsContract.Presenter {

    /**
     * True builds each item from id, name and iconUrl with the last flag set to false. False
     * builds each item from the group's presentation mapping.
     */
    override fun loadItems(isUnits: Boolean) {
        if (isUnits) {
            getMonitoringUnits.execute {
                it.either({ ifViewAttached { it.onFailure() } }) { units ->
                    ifViewAttached { view ->
                        val items = units.map { ItemModel(it.id, it.name, it.iconUrl, false) }
                        // Sorting compares only names, using a new NaturalOrderComparator for each
                        // comparison.
                        view.onItemsLoaded(items.sortedWith(Comparator { g1, g2 ->
                            NaturalOrderComparator().compare(g1.name, g2.name)
                        }))
                    }
                }
            }
        } else {
            getMonitoringGroups.execute {
                // The first lambda handles the failure side and the second receives the group
                // list.
                it.either({ ifViewAttached { it.onFailure() } }) { groups ->
                    ifViewAttached { view ->
                        val items = groups.map { ItemModel(it.toPresentation()) }
                        view.onItemsLoaded(items.sortedWith(Comparator { g1, g2 ->
                            NaturalOrderComparator().compare(g1.name, g2.name)
                        }))
                    }
                }
            }
        }
    }

}
