/*
 * Holds the JSON helpers for server replies: parsing a body into an element, and reading fields
 * with missing or null values tolerated. The top-level functions and JsonObject extensions below
 * all delegate to JsonFieldReader, so both call styles behave the same.
 */
package app.item.json

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.ResponseBody

/**
 * Reads the server's JSON replies: a reply body into a JsonElement, and single fields of an object,
 * where a missing field or a JSON null both give null.
 */
object JsonFieldReader {

    /** The whole body as JSON; an empty body gives null, malformed JSON throws JsonSyntaxException. */
    fun readJson(body: ResponseBody): JsonElement? = readJson(body.string())

    /**
     * Blank text, whether empty or whitespace only, gives null without a parse attempt; any other
     * text goes to JsonParser.
     */
    fun readJson(text: String): JsonElement? =
        if (text.isBlank()) null else JsonParser.parseString(text)

    /**
     * Same as readJson. body.string() consumes the response body, so only one of these readers may
     * be called per response.
     */
    fun parseJson(body: ResponseBody): JsonElement? = readJson(body)

    fun parseBody(body: ResponseBody): JsonElement? = readJson(body)

    /** The field's value through [read], or null when the field is missing or JSON null. */
    fun <T> readField(obj: JsonObject, key: String, read: (JsonElement) -> T): T? =
        obj.get(key)?.takeUnless { it.isJsonNull }?.let(read)

    fun <T> read(obj: JsonObject, key: String, read: (JsonElement) -> T): T? = readField(obj, key, read)

    /**
     * A field that is present but not convertible makes asInt throw, whereas a missing field gives
     * null.
     */
    fun readInt(obj: JsonObject, key: String): Int? = readField(obj, key) { it.asInt }

    fun readLong(obj: JsonObject, key: String): Long? = readField(obj, key) { it.asLong }

    /**
     * A field that is present but is not an object, such as an array or a number, gives null
     * instead of throwing.
     */
    fun readObject(obj: JsonObject, key: String): JsonObject? =
        readField(obj, key) { it }?.takeIf { it.isJsonObject }?.asJsonObject
}

fun parseBody(body: ResponseBody): JsonElement? = JsonFieldReader.readJson(body)

fun ResponseBody.readJson(): JsonElement? = JsonFieldReader.readJson(this)

fun ResponseBody.parseJson(): JsonElement? = JsonFieldReader.readJson(this)

fun <T> readField(obj: JsonObject, key: String, read: (JsonElement) -> T): T? =
    JsonFieldReader.readField(obj, key, read)

fun <T> JsonObject.read(key: String, read: (JsonElement) -> T): T? = JsonFieldReader.readField(this, key, read)

fun JsonObject.readBoolean(key: String): Boolean? = JsonFieldReader.readField(this, key) { it.asBoolean }

/**
 * Works like getObject but for arrays: a value that is not an array gives null.
 */
fun JsonObject.getArray(key: String): JsonArray? =
    JsonFieldReader.readField(this, key) { it }?.takeIf { it.isJsonArray }?.asJsonArray

fun JsonObject.getObject(key: String): JsonObject? = JsonFieldReader.readObject(this, key)

fun JsonObject.getLong(key: String): Long? = JsonFieldReader.readLong(this, key)
