/*
 * Turns a Long-to-Double map into JSON text with Gson and back; a null map gives null, and null or
 * empty text gives an empty map.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object LongDoubleMapConverter {
    @JvmStatic
    fun toJson(value: Map<Long, Double>?): String? = value?.let { Gson().toJson(it) }

    @JvmStatic
    fun fromJson(json: String?): Map<Long, Double> =
        if (json.isNullOrEmpty()) emptyMap()
        else Gson().fromJson(json, object : TypeToken<Map<Long, Double>>() {}.type)
}
