/*
 * Flattens a property object to strings: primitives keep their own text, and objects and arrays
 * become their JSON text through Gson.
 */
package app.item.json

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Reads an item's custom properties ("prp"): each name with its value as text.
 */
object PropertyParser {
    fun parseProperty(gson: Gson, jo: JsonObject): Map<String, String> =
        jo.entrySet().associate { (name, value) ->
            name to if (value.isJsonPrimitive) value.asString else gson.toJson(value)
        }
}
