/*
 * Deserializes a unit's state array with Gson, one UnitState per object element, keeping the
 * array's order; an empty array gives an empty list.
 */
package app.item.json

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.jalberix.bravaro.data.model.item.UnitState

/**
 * Reads the list of states the server sends for one unit. Entries that are not objects are
 * skipped; the unit id is set by the caller, which knows the key the list came under.
 */
object UnitStateJsonMapper {

    fun parseUnitStates(gson: Gson, array: JsonArray): List<UnitState> =
        array.filter { it.isJsonObject }.map { gson.fromJson(it, UnitState::class.java) }
}
