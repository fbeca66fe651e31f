/*
 * Reads and writes one UnitPropertyData object as JSON with a default Gson instance.
 */
package app.json

import com.google.gson.Gson
import com.jalberix.bravaro.data.model.item.UnitPropertyData

object UnitPropertyDataConverter {
    @JvmStatic
    fun fromJson(value: String): UnitPropertyData? =
        Gson().fromJson(value, UnitPropertyData::class.java)

    @JvmStatic
    fun toJson(value: UnitPropertyData): String = Gson().toJson(value)
}
