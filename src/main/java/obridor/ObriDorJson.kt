/*
 * Converts between a notification's stored JSON text and ObriDorControlParameters. toJson merges
 * edited values into any existing JSON, overwriting bounds, type and param while keeping other
 * keys and adding kind and text_mask only when absent. fromJson reads them back, falling back to
 * defaults when keys are missing or bounds do not parse.
 */
package obridor

import com.google.gson.JsonObject
import com.google.gson.JsonParser

object ObriDorJson {

    fun toJson(
        json: String?,
        triggerInRange: Boolean,
        selectedParameter: String,
        lowLimit: String,
        highLimit: String,
    ): String {
        // Empty input or the literal text null starts a fresh object; any other text must be a
        // JSON object, or parsing throws.
        val obj = if (json.isNullOrEmpty() || json == "null") {
            JsonObject()
        } else {
            JsonParser.parseString(json).asJsonObject
        }
        if (obj.has("lower_bound")) {
            obj.remove("lower_bound")
        }
        // Bounds are stored as JSON strings exactly as typed, not as numbers.
        obj.addProperty("lower_bound", lowLimit)
        if (obj.has("upper_bound")) {
            obj.remove("upper_bound")
        }
        obj.addProperty("upper_bound", highLimit)
        if (!obj.has("kind")) {
            obj.addProperty("kind", 0)
        }
        if (obj.has("type")) {
            obj.remove("type")
        }
        // type 0 triggers inside the range, type 1 outside of it
        obj.addProperty("type", if (triggerInRange) 0 else 1)
        if (!obj.has("text_mask")) {
            obj.addProperty("text_mask", "")
        }
        if (obj.has("param")) {
            obj.remove("param")
        }
        obj.addProperty("param", selectedParameter)
        // For example, null input with false, speed, 5 and 10 gives lower_bound 5, upper_bound 10,
        // kind 0, type 1, empty text_mask and param speed.
        return obj.toString()
    }

    fun fromJson(json: String?): ObriDorControlParameters {
        var triggerInRange = true
        var selectedParameter = ""
        var lowLimit = 0.0
        // These defaults (0 to 100, in range) apply when there is no JSON or any of the three keys
        // below is missing.
        var highLimit = 100.0

        if (!json.isNullOrEmpty() && json != "null") {
            val obj = JsonParser.parseString(json).asJsonObject

            if (obj.has("lower_bound") && obj.has("upper_bound") && obj.has("type")) {
                // Fallback values used when the stored bounds are not numbers
                lowLimit = -1.0
                try {
                    // Reading as a string then parsing accepts quoted and numeric bounds alike;
                    // lower_bound abc with upper_bound 7 gives -1.0 and 7.0.
                    lowLimit = obj.get("lower_bound").asString.toDouble()
                } catch (ex: NumberFormatException) {
                }

                highLimit = 1.0
                try {
                    highLimit = obj.get("upper_bound").asString.toDouble()
                } catch (ex: NumberFormatException) {
                }

                // Any type other than 0 counts as out of range.
                triggerInRange = obj.get("type").asInt == 0
            }
            // param is read even when the bound keys are missing.
            if (obj.has("param")) {
                selectedParameter = obj.get("param").asString
            }
        }

        return ObriDorControlParameters(triggerInRange, selectedParameter, lowLimit, highLimit)
    }
}
