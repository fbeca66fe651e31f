/*
 * Converts JSON trees returned by the tracking server into model objects. The sensor helpers take
 * an object whose keys are numeric ids and whose values are objects or arrays. They deserialize
 * each suitable value with a fresh Gson instance and skip values of the wrong JSON shape. The
 * response-level functions read the HTTP body and ask ErrorParser for a server error first,
 * returning it wrapped in ApiResult; only then do they build their result. parseEvents sends the
 * trips part of the body through parseTrips and EventConverter.
 */
package app.track4

import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.Event
import com.jalberix.bravaro.remote.commands.CommandTemplate
import com.jalberix.bravaro.remote.commands.Field
import com.jalberix.bravaro.remote.model.Error
import com.jalberix.bravaro.remote.model.FuelSensorSummary
import com.jalberix.bravaro.remote.model.Ignition
import com.jalberix.bravaro.remote.model.Lls
import com.jalberix.bravaro.remote.model.Speeding
import com.jalberix.bravaro.remote.model.Trip
import app.item.json.JsonFieldReader
import com.google.gson.reflect.TypeToken
import converters.EventConverter
import okhttp3.Response as c0_2

/**
 * Парсит сводки датчиков топлива.
 *
 * <pre>
 * { "&lt;sensorId&gt;": { ... }, ... }
 * </pre>
 *
 */
fun parseFuelSensors(jsonObject: JsonObject): Map<Long, FuelSensorSummary> {
    val resultMap = mutableMapOf<Long, FuelSensorSummary>()
    for (item in jsonObject.entrySet()){
        if(item.value.isJsonObject){
            // Keys that are not numbers are dropped instead of failing, so {"12": {...}, "abc":
            // {...}} yields a map with the single key 12.
            val iKey =  item.key.toLongOrNull()
            val sensor = Gson().fromJson<FuelSensorSummary>(item.value.asJsonObject,  object : TypeToken<FuelSensorSummary>() {}.type)
            if(iKey != null && sensor != null){
                resultMap[iKey] = sensor
            }
        }
    }

    return resultMap
}
/**
 * Парсит интервалы зажигания; ключ объекта записывается в sensorId.
 *
 * <pre>
 * { "&lt;sensorId&gt;": [ { ... }, ... ], ... }
 * </pre>
 */
fun parseIgnitions(ignitionObject: JsonObject): List<Ignition> {
    val resultList = mutableListOf<Ignition>()
    for(item in ignitionObject.entrySet()){
        if(item.value.isJsonArray){
            val ignitionList = Gson().fromJson<List<Ignition>>(item.value.asJsonArray,  object : TypeToken<List<Ignition>>() {}.type)

            ignitionList.forEach {
                // Every ignition gets the key of its array as sensorId, so {"7": [a, b]} gives a
                // and b with sensorId 7. toLong is used here, so a non-numeric key throws
                // NumberFormatException instead of being skipped as in the map parsers.
                ignition-> ignition.sensorId = item.key.toLong()
            }

            resultList.addAll(ignitionList)
        }
    }

    return resultList
}
/**
 * Парсит уровни LLS; записи с mark == 1 отбрасываются.
 */
fun parseLlsByUnit(jsonObject: JsonObject): Map<Long,List<Lls>> {
    val lslResultMap = mutableMapOf<Long,List<Lls>>()
    for(item in jsonObject.entrySet()){
        if(item.value.isJsonArray){
            val sensorIdKey = item.key.toLongOrNull()
            val lslList = Gson().fromJson<List<Lls>>(item.value.asJsonArray,  object : TypeToken<List<Lls>>(){}.type)
            if(sensorIdKey != null && lslList != null){
                // A missing parameters object or mark counts as 0, so only records whose mark is
                // exactly 1 are removed; marks [1, null, 2] keep the last two.
                val filteredList = lslList.filterNot { lls -> (lls.parameters?.mark ?: 0) == 1 }
                lslResultMap[sensorIdKey] = filteredList
            }
        }
    }

    return lslResultMap
}
/**
 * Парсит превышения скорости.
 *
 * <pre>
 * { "&lt;sensorId&gt;": [ { ... }, ... ], ... }
 * </pre>
 */
fun parseSpeeding(speedingObject: JsonObject): List<Speeding> {
    val resultList = mutableListOf<Speeding>()
    for(item in speedingObject.entrySet()){
        if(item.value.isJsonArray){
            val list = Gson().fromJson<List<Speeding>>(item.value.asJsonArray,  object : TypeToken<List<Speeding>>() {}.type)
            // Arrays under all keys are concatenated in entry order, and the key is not written
            // onto the records, unlike in parseIgnitions.
            resultList.addAll(list)
        }
    }

    return resultList
}
/**
 * Парсит рейсы.
 *
 * <pre>
 * { "&lt;sensorId&gt;": [ { ... }, ... ], ... }
 * </pre>
 */
fun parseTrips(tripsObject: JsonObject): List<Trip> {
    val resultList = mutableListOf<Trip>()
    for(item in tripsObject.entrySet()){
        if(item.value.isJsonArray){
            val tripsList = Gson().fromJson<List<Trip>>(item.value.asJsonArray,  object : TypeToken<List<Trip>>() {}.type)
            resultList.addAll(tripsList)
        }
    }

    return resultList
}
/**
 * Парсит шаблоны команд: ключ объекта — название команды,
 * значение — объект с hw_format и полями props.
 *
 * @param response ответ сервера
 * @return ApiResult со списком шаблонов
 */
fun parseCommandTemplates(response: c0_2): ApiResult<List<CommandTemplate>> {
    val responseJson = response.body?.let { JsonFieldReader.readJson(it) }
    // The error check runs before any shape check, so an error body returns ApiResult(error) and
    // never reaches the cast below.
    val error: Error? = ErrorParser.parseError(responseJson)
    if (error != null) {
        return ApiResult(error)
    }
    val templateList = mutableListOf<CommandTemplate>()
    // A body that is not a JSON object throws IllegalStateException instead of returning an error
    // result; each command value is then cast directly to JsonObject.
    val mapOfCommands =
        responseJson as? JsonObject ?: throw IllegalStateException()
    for (templateJson in mapOfCommands.entrySet()) {
        val objCommand = templateJson.value as JsonObject
        val templateName = templateJson.key
        // hw_format stays null when the key is absent; a present value is read as an int.
        val hwFormat = if(objCommand.has("hw_format")){objCommand.get("hw_format").asInt} else{null}
        val template = CommandTemplate(templateName,hwFormat)
        if(objCommand.has("props")){
            val props = objCommand.get("props")
            // props must be a JSON array; its parsed fields are appended in order to the
            // template's props.
            val fields = parseFields(props as JsonArray)
            template.props.addAll(fields)
        }
        templateList.add(template)
    }
    return ApiResult(templateList)
}

// Поля без "type" пропускаются.
private fun parseFields(array: JsonArray) : ArrayList<Field>{
    val resultList = ArrayList<Field>()
    for(item in array){
        if(item.isJsonObject){
            val obj = item as JsonObject
            // A field is built only when "type" is present. Every other key is optional and
            // becomes null when absent, except require, which defaults to false.
            val field = if(obj.has("type")){
                val label = if(obj.has("label")){
                    obj.get("label").asString
                } else{null}
                val type = if(obj.has("type")){
                    obj.get("type").asString
                }else{null}
                val title = if(obj.has("title")){
                    obj.get("title").asString
                }else{null}
                val defaultValue = if(obj.has("defaultValue")){
                    obj.get("defaultValue").asString
                }else{null}
                val validate = if(obj.has("validate")){
                    obj.get("validate").asString
                }else{null}
                val min = if(obj.has("min")){
                    obj.get("min").asDouble
                }else{null}
                val max = if(obj.has("max")){
                    obj.get("max").asDouble
                }else{null}
                val maxLength = if(obj.has("maxLength")){
                    obj.get("maxLength").asInt
                }else{null}
                val require = if(obj.has("require")){
                    // require accepts numbers or booleans. 1 gives true and 0 gives false, while
                    // true makes asInt throw NumberFormatException and falls back to asBoolean,
                    // giving true.
                    try {
                        obj.get("require").asInt == 1
                    }catch (e: NumberFormatException){
                        obj.get("require").asBoolean
                    }
                } else{false}
                val valueRaw = if(obj.has("value")){
                    // toString keeps the raw JSON text rather than the unwrapped value, so the
                    // string "5" is stored with its quotes and an object as its serialized form.
                    obj.get("value").toString()
                } else{null}
                val id = if(obj.has("id")){obj.get("id").asString}else{null}
                Field(label, type, title, defaultValue, validate, min, max, maxLength, require, valueRaw, id)
            } else{null}

            if(field!=null){
                resultList.add(field)
            }
        }

    }
    return resultList
}

// События строятся из рейсов в selector.trips.
fun parseEvents(response: c0_2?): ApiResult<List<Event>>{
    val responseJson = response?.body?.let { JsonFieldReader.readJson(it) }
    val error: Error? = ErrorParser.parseError(responseJson)
    if (error != null) {
        return ApiResult(error)
    }
    val events = mutableListOf<Event>()
    // A missing or wrongly typed selector or trips level leaves events empty, so the call still
    // succeeds with an empty list.
    if(responseJson!!.isJsonObject){
        if(responseJson.asJsonObject.has("selector")){
            if(responseJson.asJsonObject.get("selector").isJsonObject){
                val objSelector = responseJson.asJsonObject.get("selector").asJsonObject
                if(objSelector.has("trips")){
                    if(objSelector.get("trips").isJsonObject){
                        val tripsObject = objSelector.get("trips").asJsonObject
                        val trips = parseTrips(tripsObject)
                        // Produces one event per trip, in the order parseTrips returns them.
                        events.addAll(trips.map { EventConverter.mixedTripEvent(it) })
                    }
                }
            }
        }
    }
    return ApiResult(events)
}

fun parseMessages(response: c0_2): ApiResult<String> {
    val responseJson = response.body?.let { JsonFieldReader.readJson(it) }
    val error = ErrorParser.parseError(responseJson)
    if (error != null) {
        return ApiResult(error)
    }

    if(responseJson!!.isJsonObject){
        if(responseJson.asJsonObject.has("messages")){
            // messages is read with asString, so it is expected to be a primitive value.
            val message =  responseJson.asJsonObject.get("messages").asString
            return ApiResult(message)
        }
    }

    // A non-object body, or one without messages, yields a result carrying a default-constructed
    // Error.
    return ApiResult(Error())
}
