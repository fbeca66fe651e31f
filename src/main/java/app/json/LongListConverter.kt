/*
 * Converts a list of Long ids to a JSON array string with Gson and back.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object LongListConverter {
    @JvmStatic
    fun toJson(ids: List<Long>): String = Gson().toJson(ids)

    @JvmStatic
    fun fromJson(ids: String): List<Long> = Gson().fromJson(ids, object : TypeToken<List<Long>>() {}.type)
}
