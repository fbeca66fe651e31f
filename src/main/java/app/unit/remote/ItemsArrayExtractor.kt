/*
 * Converts a JsonElement to a JsonArray, and parseItems passes it to JsonFieldReader.readField.
 */
package app.unit.remote

import com.google.gson.JsonArray
import com.google.gson.JsonElement

internal object ItemsArrayExtractor : (JsonElement) -> JsonArray {
    override fun invoke(it: JsonElement): JsonArray = it.asJsonArray
}
