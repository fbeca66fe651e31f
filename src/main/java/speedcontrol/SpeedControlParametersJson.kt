/*
 * Converts speed-control settings to and from the JSON string stored as a notification's
 * parameters. mergeParameters keeps whatever keys the existing JSON already has and adds zero or
 * empty defaults for the common sensor fields. It then writes only the speed keys that match the
 * chosen limit type. fromJson reads those keys back into a SpeedControlParameters and falls back
 * to fixed defaults. When writing, the limit type picks the keys; when reading, the keys that are
 * present pick the values.
 */
package speedcontrol

import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * Merges speed-control UI values into an existing `parameters` JSON string.
 * Road type uses `speeding_tolerance`; fixed-limit types use `min_speed` / `max_speed`.
 *
 * @param existingParameters previous `parameters` JSON, or null, empty or "null" to start empty.
 */
fun mergeParameters(
    existingParameters: String?,
    speedLimitType: SpeedNotificationState.SpeedLimitType,
    speedingTolerance: Int,
    lowerSpeedLimit: Int,
    upperSpeedLimit: Int,
): String {
    // A non-empty string other than "null" must parse as a JSON object, or asJsonObject throws.
    val merged = if (existingParameters.isNullOrEmpty() || existingParameters == "null") {
        JsonObject()
    } else {
        JsonParser.parseString(existingParameters).asJsonObject
    }
    // Defaults are added only for missing keys, so values already stored survive the merge.
    if (!merged.has("sensor_type")) {
        merged.addProperty("sensor_type", "")
    }
    if (!merged.has("sensor_name_mask")) {
        merged.addProperty("sensor_name_mask", "")
    }
    if (!merged.has("lower_bound")) {
        merged.addProperty("lower_bound", 0)
    }
    if (!merged.has("upper_bound")) {
        merged.addProperty("upper_bound", 0)
    }
    if (!merged.has("driver")) {
        merged.addProperty("driver", 0)
    }
    if (!merged.has("merge")) {
        merged.addProperty("merge", 0)
    }

    // All three speed keys are cleared first so the previous type's keys never linger. For
    // example, {"speeding_tolerance":5} saved as a fixed type becomes
    // {"min_speed":..,"max_speed":..} with no tolerance.
    if (merged.has("speeding_tolerance")) {
        merged.remove("speeding_tolerance")
    }
    if (merged.has("min_speed")) {
        merged.remove("min_speed")
    }
    if (merged.has("max_speed")) {
        merged.remove("max_speed")
    }

    // Only ROAD writes the tolerance; every other type writes the min/max pair.
    when (speedLimitType) {
        SpeedNotificationState.SpeedLimitType.ROAD -> {
            merged.addProperty("speeding_tolerance", speedingTolerance)
        }
        else -> {
            merged.addProperty("min_speed", lowerSpeedLimit)
            merged.addProperty("max_speed", upperSpeedLimit)
        }
    }

    return merged.toString()
}

/**
 * Reads speed-control values from a `parameters` JSON string, falling back to
 * tolerance 10 and range 0..100 where values are missing or not numeric.
 */
fun fromJson(parametersJson: String): SpeedControlParameters {
    // Any parse failure, including a non-object, yields an empty object, so every default below
    // applies.
    val json = try {
        JsonParser.parseString(parametersJson).asJsonObject
    } catch (e: Exception) {
        JsonObject()
    }
    // A non-numeric string value such as "abc" makes asInt throw NumberFormatException, which maps
    // to 10.
    val speedingTolerance = if (json.has("speeding_tolerance")) {
        try { json.get("speeding_tolerance").asInt } catch (e: NumberFormatException) { 10 }
    } else 10

    // Both bounds must be present; a JSON string with only min_speed still returns 0..100.
    return if (json.has("min_speed") && json.has("max_speed")) {
        val lowerSpeedLimit = try { json.get("min_speed").asInt } catch (e: NumberFormatException) { 0 }
        val upperSpeedLimit = try { json.get("max_speed").asInt } catch (e: NumberFormatException) { 100 }
        SpeedControlParameters(
            speedingTolerance,
            lowerSpeedLimit,
            upperSpeedLimit
        )
    } else {
        SpeedControlParameters(
            speedingTolerance,
            0,
            100
        )
    }
}
