/*
 * Builds a map from service name to state out of the login reply's svcs object; a missing svcs, or
 * one that is not an object, gives an empty map.
 */
package app.item.json

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Reads the account's features from a login reply: the "svcs" map of service name to its state
 * (1 available, 0 not).
 */
object FeaturesJsonMapper {
    /**
     * Values that are not JSON numbers, such as strings or booleans, are skipped.
     */
    fun parseFeatures(gson: Gson, jo: JsonObject): Map<String, Int> {
        val services = JsonFieldReader.readObject(jo, "svcs") ?: return emptyMap()
        return services.entrySet()
            .filter { (_, value) -> value.isJsonPrimitive && value.asJsonPrimitive.isNumber }
            .associate { (name, value) -> name to value.asInt }
    }
}
