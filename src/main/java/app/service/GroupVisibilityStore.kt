package app.service

import com.jalberix.bravaro.domain.entities.Group

/**
 * Stores which groups are shown; both the map and its keys and values may be null.
 */
interface GroupVisibilityStore {
    fun updateGroupVisibility(type: Int, checked: Map<Group, Boolean>)

    fun clearGroupFilters()

    fun setGroupVisibility(unitId: Long, groupId: Long?)
}
