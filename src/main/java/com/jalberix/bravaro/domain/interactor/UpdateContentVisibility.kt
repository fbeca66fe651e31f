/*
 * Applies a new monitoring selection of units or groups and stores it. invoke runs its work inside
 * executeUseCase: it sets isHosting from mode, sends the ids to the unit or group path, then emits
 * Unit on the right side. The unit path compares the requested ids with the visible units and
 * sends both differences to the batch repository before saving mode and ids in the session. The
 * group path builds a group-to-visibility map for the item-state repository. Both paths read
 * isHosting, so each relies on invoke setting it first.
 */
package com.jalberix.bravaro.domain.interactor

import com.jalberix.bravaro.domain.core.Either
import com.jalberix.bravaro.domain.core.UseCase
import com.jalberix.bravaro.domain.core.failure.Failure
import com.jalberix.bravaro.domain.core.right
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.repository.BatchRepository
import com.jalberix.bravaro.domain.repository.ItemRepository
import com.jalberix.bravaro.domain.repository.ItemStateRepository
import com.jalberix.bravaro.domain.repository.SessionRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class UpdateContentVisibility @Inject constructor(
    private val itemRepository: ItemRepository,
    private val batchRepository: BatchRepository,
    private val itemStateRepository: ItemStateRepository,
    private val session: SessionRepository
) : UseCase<Unit>() {

    /**
     * Kept on the instance between calls and overwritten on each invoke.
     */
    private var isHosting = true

    operator fun invoke(
        isUnit: Boolean,
        itemsIds: List<Long>,
        mode: Int
    ): Flow<Either<Failure, Unit>> {
        return executeUseCase {
            // Mode 1 is the hosting monitoring mode
            isHosting = mode == 1
            if (isUnit) updateMonitoringUnits(itemsIds, mode) else updateMonitoringGroups(itemsIds, mode)
            Unit.right()
        }
    }

    private fun updateMonitoringUnits(itemsIds: List<Long>, mode: Int) {
        val allVisibleUnits: List<AppUnit> = itemRepository.getUnits(isHosting)
        val newUnits = arrayListOf<Long>()
        val removedUnits = arrayListOf<Long>()

        // Duplicate ids are added to newUnits once per copy. Example: visible units 1, 2, 3 and
        // itemsIds [2, 4] give newUnits [4] and removedUnits [1, 3].
        itemsIds.forEach { id ->
            if (!allVisibleUnits.any { it.id == id }) {
                newUnits += id
            }
        }
        allVisibleUnits.forEach { unit ->
            if (!itemsIds.contains(unit.id)) {
                removedUnits += unit.id
            }
        }

        // The full requested list goes along with both differences.
        batchRepository.updateMonitoringUnits(session.userId, newUnits, removedUnits, itemsIds, mode, session.sid)

        session.monitoringMode = mode
        session.updateMonitoringIds(itemsIds, isHosting)
    }

    private fun updateMonitoringGroups(itemsIds: List<Long>, mode: Int) {
        val allGroups = itemRepository.searchGroups()
        val allVisibleGroups = itemRepository.getGroupedUnits(isHosting)
        val map = linkedMapOf<Group, Boolean>()
        val items: ArrayList<Group> = arrayListOf()
        // An id that matches a visible group is not mapped here; one that matches only a group
        // outside the visible set is mapped true. An id that matches no group is dropped.
        itemsIds.forEach { id ->
            allVisibleGroups.keys.firstOrNull { it.id == id }?.let {
                items.add(it)
            } ?: allGroups.firstOrNull { it.id == id }?.let {
                items.add(it)
                map[it] = true
            }
        }
        // Every visible group gets an entry: true if requested, false otherwise. This overwrites
        // nothing from the loop above, since those keys were not visible.
        allVisibleGroups.forEach { (group, _) ->
            map[group] = itemsIds.contains(group.id)
        }

        session.monitoringMode = mode
        itemStateRepository.updateMonitoringGroups(mode, map)
    }
}
