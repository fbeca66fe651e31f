/*
 * Lets Room store maps and id lists in single text columns by writing them as Gson JSON and
 * reading them back through type tokens; a null value maps to a null column either way.
 */
package app.storage

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Room column converters: map values are stored as JSON text. */
class Converters {
    private val gson = Gson()

    @TypeConverter
    fun fromStringMap(value: Map<String, String>?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun toStringMap(value: String?): Map<String, String>? =
        value?.let { gson.fromJson(it, object : TypeToken<Map<String, String>>() {}.type) }

    @TypeConverter
    fun fromSensorMap(value: Map<Long, Pair<String, String>>?): String? = value?.let { gson.toJson(it) }

    /**
     * Gson writes the Long keys as JSON strings and each Pair as an object with first and second
     * fields; the type token turns both back.
     */
    @TypeConverter
    fun toSensorMap(value: String?): Map<Long, Pair<String, String>>? =
        value?.let { gson.fromJson(it, object : TypeToken<Map<Long, Pair<String, String>>>() {}.type) }

    @TypeConverter
    fun fromIdList(value: List<Long>?): String? = value?.let { gson.toJson(it) }

    @TypeConverter
    fun toIdList(value: String?): List<Long>? =
        value?.let { gson.fromJson(it, object : TypeToken<List<Long>>() {}.type) }
}
