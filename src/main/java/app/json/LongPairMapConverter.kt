/*
 * Converts a map from Long to a pair of strings into JSON with Gson and back; a null map gives
 * null, and null or empty text reads as an empty map.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object LongPairMapConverter {
    @JvmStatic
    fun toJson(value: Map<Long, Pair<String, String>>?): String? =
        value?.let { Gson().toJson(it) }

    @JvmStatic
    fun fromJson(json: String?): Map<Long, Pair<String, String>> =
        if (json.isNullOrEmpty()) emptyMap()
        else Gson().fromJson(json, object : TypeToken<Map<Long, Pair<String, String>>>() {}.type)
}
