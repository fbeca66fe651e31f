package app.service

import com.jalberix.bravaro.domain.entities.Group

/**
 * Stores which groups are shown; both the map and its keys and values may be null.
 */
interface GroupVisibilityStore {
    fun updateGroupVisibility(type: Int, checked: Map<Group, Boolean>)

    /** Stops the unit event listening. */
    fun clearGroupFilters()

    /** Starts the unit event listening, polling every intervalMs; unitId names the unit a card follows. */
    fun setGroupVisibility(intervalMs: Long, unitId: Long?)
}
