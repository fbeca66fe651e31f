/*
 * Turns OkHttp responses and already-read JSON trees into model objects, with one set of string
 * constants naming the fields they read. The parsers that take a Response share one flow: read the
 * body into a JsonElement with JsonFieldReader, give it to parseError, and only when that returns
 * null decode the success shape and wrap it in ApiResult. The parsers that take a JsonElement
 * directly return null when their expected key is absent, and tag each decoded object with a
 * resource id. Per-unit state arrays go to UnitStateJsonMapper and items go to ItemJsonMapper.
 */
package app.unit.remote

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.data.model.DriverData as DriverRemoteData
import com.jalberix.bravaro.data.model.item.UnitState
import com.jalberix.bravaro.remote.item.ItemEventsResponse
import com.jalberix.bravaro.remote.item.ProfileType
import com.jalberix.bravaro.remote.model.GeoFence
import com.jalberix.bravaro.remote.model.GeoFencesGroup
import com.jalberix.bravaro.remote.model.Item
import com.jalberix.bravaro.remote.model.ItemEvent
import com.jalberix.bravaro.remote.model.Position
import com.jalberix.bravaro.remote.model.reports.ReportSettingsModel
import com.jalberix.bravaro.remote.model.reports.ReportTemplateModel
import app.remote.http.ApiResult
import app.remote.http.ErrorParser.parseError
import app.item.json.ItemJsonMapper
import app.item.json.JsonFieldReader
import app.item.json.UnitStateJsonMapper
import okhttp3.Response

/**
 * These are short field names from the JSON responses. Some constants share a value ("id",
 * "items", "name"), so those constants read the same field in different responses.
 */
internal const val KEY_LAST_UPDATE_KEY = "tm"
internal const val KEY_CHANGE_ITEMS_EVENTS = "events"
internal const val KEY_UPDATE_UNITS_MAP = "units_update"
internal const val ITEMS_ARRAY_KEY = "items"
internal const val POSITIONS_COUNT_KEY = "count"
internal const val POSITIONS_ARRAY_KEY = "messages"
internal const val POSITIONS_POS_KEY = "pos"
internal const val POSITIONS_TIME_KEY = "t"
internal const val DRIVERS_ARRAY_KEY = "drvrs"
internal const val GEOFENCES_ARRAY_KEY = "zl"
internal const val GEOFENCES_ID_KEY = "id"
internal const val GEOFENCE_GROUP_ARRAY_KEY = "zg"
internal const val REPORT_TEMPLATES_ARRAY_KEY = "rep"
internal const val REPORT_ID = "id"
internal const val KEY_TOTAL_ITEMS_COUNT = "totalItemsCount"
internal const val KEY_ITEM_NAME = "name"
internal const val KEY_ENUM_KEY = "key"
internal const val KEY_ENUM_NAME = "name"
internal const val KEY_ENUM_COMMENT = "comment"
internal const val KEY_ENUM_ITEMS = "items"

/**
 * Expects an object whose "items" field is an array of objects. Each element is mapped by
 * ItemJsonMapper with one shared Gson and the endpoint, and response order is kept. The body and
 * the "items" field must be present, since both are read with !!.
 */
internal fun parseItems(response: Response, endpoint: String): ApiResult<List<Item>> {
    val gson = Gson()
    val parsed = response.body?.let { JsonFieldReader.readJson(it) }
    return parseError(parsed)?.let { ApiResult(it) } ?: run {
        val json = parsed!!.asJsonObject
        val array = JsonFieldReader.readField<JsonArray>(json, ITEMS_ARRAY_KEY, ItemsArrayExtractor)!!
        val items = mutableListOf<Item>()
        array.forEach { element -> items.add(ItemJsonMapper.parseItem(gson, element.asJsonObject, endpoint)) }

        ApiResult(items)
    }
}

internal fun parseItemEvents(response: Response): ApiResult<ItemEventsResponse> {
    val gson = Gson()
    val parsed = response.body?.let { JsonFieldReader.readJson(it) }
    return parseError(parsed)?.let { ApiResult(it) } ?: run {
        val itemEvents = parsed!!.asJsonObject
        // The "tm" field is required: if it is missing, the lookup gives null and asLong throws.
        val lastUpdateKey: Long = itemEvents[KEY_LAST_UPDATE_KEY].asLong
        // The TypeToken keeps the List<ItemEvent> element type at runtime, so Gson builds
        // ItemEvent objects rather than generic maps.
        val eventsType = object : TypeToken<List<ItemEvent>>() {}.type
        val itemEventList: MutableList<ItemEvent> = gson.fromJson(itemEvents[KEY_CHANGE_ITEMS_EVENTS], eventsType)
        val updateUnitsMap = mutableMapOf<Long, List<UnitState>>()

        // units_update is optional, and its keys are unit ids written as strings. For example,
        // {"12": [...]} becomes a map entry from 12L to the parsed states. A key that is not a
        // number makes toLong throw.
        if (itemEvents.has(KEY_UPDATE_UNITS_MAP)) {
            val unitsUpdate = itemEvents[KEY_UPDATE_UNITS_MAP].asJsonObject
            unitsUpdate.entrySet().forEach { (key, value) ->
                updateUnitsMap[key.toLong()] = UnitStateJsonMapper.parseUnitStates(gson, value.asJsonArray)
            }
        }

        // When units_update is absent, the result still carries an UnitsUpdate with an empty map.
        ApiResult(ItemEventsResponse(lastUpdateKey, itemEventList, UnitsUpdate(updateUnitsMap)))
    }
}

internal fun parsePositions(response: Response): ApiResult<List<Position>> {
    val gson = Gson()
    val parsed = response.body?.let { JsonFieldReader.readJson(it) }
    return parseError(parsed)?.let { ApiResult(it) } ?: run {
        val jsonObject = parsed!!.asJsonObject
        val positions = mutableListOf<Position>()

        // Both "count" and "messages" must exist, or the result is an empty list. The value of
        // "count" is not read.
        if (jsonObject.has(POSITIONS_COUNT_KEY)
            && jsonObject.has(POSITIONS_ARRAY_KEY)) {
            val messages = jsonObject[POSITIONS_ARRAY_KEY].asJsonArray
            // A message is skipped if it is not an object, lacks "pos" or "t", or has a "pos" that
            // is not an object, including a JSON null. For example, {"pos":{...},"t":100} yields a
            // Position with time 100, while {"pos":null,"t":100} is dropped.
            messages.forEach { jsonElement ->
                if (jsonElement.isJsonObject
                        && jsonElement.asJsonObject.has(POSITIONS_POS_KEY)
                        && jsonElement.asJsonObject.has(POSITIONS_TIME_KEY)
                        && jsonElement.asJsonObject[POSITIONS_POS_KEY] is JsonObject) {
                    val position = gson.fromJson(jsonElement.asJsonObject[POSITIONS_POS_KEY].asJsonObject, Position::class.java)
                    // The time comes from the message envelope, not from the pos object, and it
                    // replaces any time Gson decoded from pos.
                    position.time = jsonElement.asJsonObject[POSITIONS_TIME_KEY].asLong
                    positions.add(position)
                }
            }
        }

        ApiResult(positions)
    }
}

/**
 * Decodes each value of the "drvrs" object (the values, not the keys) as a driver, and sets its
 * resourceId from the body's "id" field. Returns null when the body is not an object or has no
 * "drvrs". Once "drvrs" is present, "id" is read without a presence check.
 */
internal fun parseDrivers(gson: Gson, body: JsonElement?): List<DriverRemoteData>? {
    if (body is JsonObject
        && body.has(DRIVERS_ARRAY_KEY)) {
        val drivers = mutableListOf<DriverRemoteData>()
        val driversMap = body[DRIVERS_ARRAY_KEY].asJsonObject
        driversMap.entrySet().forEach { entrySet ->
            val driver = gson.fromJson(entrySet.value, DriverRemoteData::class.java)
            driver.resourceId = body[GEOFENCES_ID_KEY].asLong
            drivers.add(driver)
        }
        return drivers
    }

    return null
}

/**
 * Decodes every value of the "zl" object into a GeoFence tagged with a resource id. The body's own
 * "id" wins when present, otherwise the id argument is used. If both are missing, the function
 * returns null instead of an untagged list. For example, a body without "id" and id = 7 gives
 * every geofence resourceId 7.
 */
internal fun parseGeofences(body: JsonElement?, id: Long?): List<GeoFence>? {
    if (body is JsonObject) {
        if (body.has(GEOFENCES_ARRAY_KEY)) {
            val geofenceId = if (body.has(GEOFENCES_ID_KEY)) {
                body[GEOFENCES_ID_KEY].asJsonPrimitive.asLong
            } else {
                id
            } ?: return null

            val geofences = mutableListOf<GeoFence>()

            val geofencesMap = body[GEOFENCES_ARRAY_KEY].asJsonObject
            // A lenient Gson is built anew for each entry here, instead of reusing one instance as
            // the other parsers do.
            geofencesMap.entrySet().forEach { entrySet ->
                val geofence = GsonBuilder()
                    .setLenient()
                    .create()
                    .fromJson(entrySet.value, GeoFence::class.java)
                geofence.resourceId = geofenceId
                geofences.add(geofence)
            }

            return geofences
        }
    }

    return null
}

/**
 * Uses the same id resolution and null rules as parseGeofences, applied to the "zg" object of
 * geofence groups.
 */
internal fun parseGeofenceGroups(body: JsonElement?, id: Long?): List<GeoFencesGroup>? {
    if (body is JsonObject) {
        if (body.has(GEOFENCE_GROUP_ARRAY_KEY)) {
            val geofenceId = if (body.has(GEOFENCES_ID_KEY)) {
                body[GEOFENCES_ID_KEY].asJsonPrimitive.asLong
            } else {
                id
            } ?: return null

            val geofenceGroups = mutableListOf<GeoFencesGroup>()

            val geofencesMap = body[GEOFENCE_GROUP_ARRAY_KEY].asJsonObject
            geofencesMap.entrySet().forEach { entrySet ->
                val geofenceGroup = GsonBuilder()
                    .setLenient()
                    .create()
                    .fromJson(entrySet.value, GeoFencesGroup::class.java)
                geofenceGroup.resourceId = geofenceId
                geofenceGroups.add(geofenceGroup)
            }

            return geofenceGroups
        }
    }

    return null
}

/**
 * The success body must be a JSON array of primitives. Each element goes through asString, so a
 * number such as 5 becomes the text "5", and an object or array element makes asString throw.
 */
internal fun parseStringList(response: Response): ApiResult<List<String>> {
    val parsed = response.body?.let { JsonFieldReader.readJson(it) }
    return parseError(parsed)?.let { ApiResult(it) } ?: run {
        val strings = mutableListOf<String>()
        parsed!!.asJsonArray.forEach { element -> strings.add(element.asString) }

        ApiResult(strings)
    }
}

// Returns the "name" of the first object in the response array, or an empty string.
internal fun parseFirstItemName(response: Response): ApiResult<String> {
    val parsed = response.body?.let { JsonFieldReader.readJson(it) }
    return parseError(parsed)?.let { ApiResult(it) } ?: run {
        var name = ""
        // Nothing is forced non-null here. So once parseError returns null, a missing body, a body
        // that is not an array, or an empty array all leave the name empty.
        if (parsed != null && parsed.isJsonArray && parsed.asJsonArray.size() > 0) {
            val first = parsed.asJsonArray[0]
            if (first.isJsonObject
                && first.asJsonObject.has(KEY_ITEM_NAME)
                && first.asJsonObject[KEY_ITEM_NAME].asString != null) {
                name = first.asJsonObject[KEY_ITEM_NAME].asString
            }
        }

        ApiResult(name)
    }
}

/**
 * The whole body maps unit-id strings to state arrays, the same shape as the units_update field in
 * parseItemEvents. For example, {"3": [...], "9": [...]} gives the keys 3L and 9L.
 */
internal fun parseUnitsUpdate(response: Response): ApiResult<UnitsUpdate> {
    val gson = Gson()
    val parsed = response.body?.let { JsonFieldReader.readJson(it) }
    return parseError(parsed)?.let { ApiResult(it) } ?: run {
        val jsonObject = parsed!!.asJsonObject
        val unitsMap = mutableMapOf<Long, List<UnitState>>()
        jsonObject.entrySet().forEach { entrySet ->
            unitsMap[entrySet.key.toLong()] = UnitStateJsonMapper.parseUnitStates(gson, entrySet.value.asJsonArray)
        }

        ApiResult(UnitsUpdate(unitsMap))
    }
}

/**
 * Needs both "rep" and "id", otherwise returns null. Each value of the "rep" object becomes a
 * template, and all templates from one body share that body's "id" as resourceId. The caller's
 * Gson is used for every entry.
 */
internal fun parseReportTemplates(gson: Gson, body: JsonElement?): List<ReportTemplateModel>? {
    if (body is JsonObject) {
        if (body.has(REPORT_TEMPLATES_ARRAY_KEY)
            && body.has(REPORT_ID)) {
            val reportTemplates = mutableListOf<ReportTemplateModel>()
            val reportTemplatesMap = body[REPORT_TEMPLATES_ARRAY_KEY].asJsonObject
            reportTemplatesMap.entrySet().forEach { entrySet ->
                val reportTemplate = gson.fromJson(entrySet.value, ReportTemplateModel::class.java)
                reportTemplate.resourceId = body[REPORT_ID].asLong
                reportTemplates.add(reportTemplate)
            }
            return reportTemplates
        }
    }

    return null
}

/**
 * The whole success body is decoded as one ReportSettingsModel. Because of parsed?., a null body
 * reaches Gson as null, and Gson then returns null for the model.
 */
internal fun parseReportSettings(response: Response): ApiResult<ReportSettingsModel> {
    val gson = Gson()
    val parsed = response.body?.let { JsonFieldReader.readJson(it) }
    return parseError(parsed)?.let { ApiResult(it) } ?: run {
        val reportSettings = gson.fromJson(parsed?.asJsonObject, ReportSettingsModel::class.java)
        ApiResult(reportSettings)
    }
}

/**
 * Reads the integer "totalItemsCount" through JsonFieldReader.readInt and unwraps it with !!, so a
 * missing body or a null from readInt throws.
 */
internal fun parseTotalItemsCount(response: Response, endpoint: String): ApiResult<Int> {
    val parsed = response.body?.let { JsonFieldReader.readJson(it) }
    return parseError(parsed)?.let { ApiResult(it) } ?: run {
        val itemsCount = parsed?.asJsonObject
        val totalItemsCount = itemsCount?.let { JsonFieldReader.readInt(it, KEY_TOTAL_ITEMS_COUNT) }
        ApiResult(totalItemsCount!!)
    }
}

/**
 * Only the first element of the top-level "items" array is used as the root, and addProfileTypes
 * flattens its tree. A missing body, a missing "items" field, or an empty array gives an empty
 * list.
 */
internal fun parseProfileTypes(response: Response): ApiResult<List<ProfileType>> {
    val parsed = response.body?.let { JsonFieldReader.readJson(it) }
    return parseError(parsed)?.let { ApiResult(it) } ?: run {
        var json =
            parsed
                ?.asJsonObject
                ?.get(KEY_ENUM_ITEMS)
                ?.asJsonArray
                ?.firstOrNull()
                ?.asJsonObject

        var list = mutableListOf<ProfileType>()
        json?.let { addProfileTypes(it, list) }

        ApiResult(list)
    }
}

// Adds the profile type described by the object, then recurses into its nested items.
internal fun addProfileTypes(jo : JsonObject, typesList: MutableList<ProfileType>) {
    // A missing key, name or comment field defaults to an empty string.
    val key = if (jo.has(KEY_ENUM_KEY)) jo.get(KEY_ENUM_KEY).asString else ""
    val name = if (jo.has(KEY_ENUM_NAME)) jo.get(KEY_ENUM_NAME).asString else ""
    val comment = if (jo.has(KEY_ENUM_COMMENT)) jo.get(KEY_ENUM_COMMENT).asString else ""

    // A node with a blank name is not added, but its children are still visited. For example,
    // {"name":"A","items":[{"name":" ","items":[{"name":"B"}]}]} yields [A, B].
    if (!name.isBlank()) {
        typesList.add(ProfileType(key, name, comment))
    }

    // Recursion is depth-first, with each parent added before its children, and it goes as deep as
    // the JSON nesting. Every nested item must be an object, or asJsonObject throws.
    jo.get(KEY_ENUM_ITEMS)?.asJsonArray?.let { items ->
        items.forEach { item -> addProfileTypes(item.asJsonObject, typesList) }
    }
}
