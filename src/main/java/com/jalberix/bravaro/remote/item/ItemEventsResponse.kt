package com.jalberix.bravaro.remote.item

import app.unit.remote.UnitsUpdate
import com.jalberix.bravaro.remote.model.ItemEvent

/**
 * The avl_evts reply: the server time of this poll ("tm"), the item events since the last poll and
 * the unit states that came with them.
 */
class ItemEventsResponse(
    val serverTime: Long,
    val events: List<ItemEvent>,
    val unitsStates: UnitsUpdate?
)
