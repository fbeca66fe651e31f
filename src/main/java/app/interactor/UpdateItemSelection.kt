/*
 * Applies a new list of checked units or groups and logs an analytics event, all inside one flow.
 * updateSelection sets checkedState from selection, then either compares unit ids with the units
 * of that visibility and hands additions and removals to the report listener, or rebuilds a group
 * visibility map for the store. Both paths record the selected tab in the session.
 */
package app.interactor

import app.error.Error
import app.service.AnalyticsTracker
import app.service.GroupVisibilityStore
import app.service.ReportListener
import app.service.UnitRepository
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import com.jalberix.bravaro.domain.entities.Group
import kotlinx.coroutines.flow.Flow
import util.result.Either
import util.result.UseCase
import util.result.right

class UpdateItemSelection(
    private val itemRepository: UnitRepository,
    private val batchRepository: ReportListener,
    private val itemStateRepository: GroupVisibilityStore,
    private val session: UserPreferences,
    private val analyticsRepository: AnalyticsTracker
) : UseCase<Unit>() {

    private var checkedState = true

    /**
     * Example with checkedState true: store groups {1, 2} and list [2, 3] give mutate {3: true, 2:
     * true, 1: false}, provided all three ids exist in getGroups(); ids not found there are
     * skipped.
     */
    private fun applyGroupSelection(list: List<Long>, i: Int) {
        val groups = itemRepository.getGroups()
        val groupsByIds = itemRepository.getUnitsByGroup(checkedState).keys
        val mutate = mutableMapOf<Group, Boolean>()

        list.forEach {
            if (!groupsByIds.any { gr -> gr.id == it }) {
                groups.find { j -> j.id == it }?.apply {
                    mutate[this] = true
                }
            }
        }

        for (element in groupsByIds) {
            groups.find { el -> el.id == element.id }?.apply {
                mutate[this] = list.contains<Long>(element.id)
            }
        }
        session.setSelectedTab(i)
        itemStateRepository.updateGroupVisibility(i, mutate)
    }

    private fun applyUnitSelection(list: List<Long>, i: Int) {
        val visibleOrHiddenUnits = itemRepository.getUnitsByVisibility(checkedState)
        val unitsForSearch = arrayListOf<Long>()
        val unitsForRemove = arrayListOf<Long>()

        // Example: units with this visibility {1, 2} and list [2, 3] give unitsForSearch [3] and
        // unitsForRemove [1]; the full list is passed on as well.
        list.forEach {
            if (!visibleOrHiddenUnits.any { unit -> unit.id == it }) {
                unitsForSearch.add(it)
            }
        }
        visibleOrHiddenUnits.forEach {
            if (!list.any { id -> id == it.id }) {
                unitsForRemove.add(it.id)
            }
        }
        batchRepository.onTracksLoaded(
            session.getSelectedGroupId(),
            unitsForSearch,
            unitsForRemove,
            list,
            i,
            session.getUserLanguage()
        )
        session.setSelectedTab(i)
        session.setVisibleGeoFences(list, checkedState)
    }

    fun updateSelection(
        isUnitSelection: Boolean,
        itemsIds: List<Long>,
        selection: Int
    ): Flow<Either<Error, Unit>> = asFlow {
        // Any selection value other than 1 counts as unchecked.
        checkedState = selection == 1
        if (isUnitSelection) {
            applyUnitSelection(itemsIds, selection)
        } else {
            applyGroupSelection(itemsIds, selection)
        }
        analyticsRepository.logEvent(AnalyticsEvent("path_unitlist_changed"))
    }
}
