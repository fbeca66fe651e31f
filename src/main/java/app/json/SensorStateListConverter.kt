/*
 * Converts a SensorState list to JSON text with Gson and back, leaving null handling to Gson.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.data.model.item.SensorState

object SensorStateListConverter {
    @JvmStatic
    fun toJson(list: List<SensorState>?): String {
        // Gson writes a null list as the text null.
        return Gson().toJson(list)
    }

    @JvmStatic
    fun fromJson(json: String?): List<SensorState>? {
        val type = object : TypeToken<List<SensorState>>() {}.type
        // Gson returns null here when json is null.
        return Gson().fromJson(json, type)
    }
}
