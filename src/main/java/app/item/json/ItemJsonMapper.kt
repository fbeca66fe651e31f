/*
 * Builds an Item from a server JSON object, reading one field at a time from short keys such as
 * "nm", "pos" and "prms". parseItem drives the whole path: for each key it calls
 * JsonFieldReader.readField with a converter lambda. The helpers below turn nested objects into
 * lists and maps, mostly through Gson TypeTokens. The "prms" object is read twice, once into
 * ParameterData and once by parsePosition for its "posinfo" entry. No state is kept between calls,
 * and the caller supplies the Gson instance.
 */
package app.item.json

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.data.model.ParameterData
import com.jalberix.bravaro.remote.commands.Command
import com.jalberix.bravaro.remote.model.Item
import com.jalberix.bravaro.remote.model.MessageModel
import com.jalberix.bravaro.remote.model.MobileAppModel
import com.jalberix.bravaro.remote.model.Position
import com.jalberix.bravaro.remote.model.ProfileField
import com.jalberix.bravaro.remote.model.Sensor
import com.jalberix.bravaro.remote.model.VideoParams

object ItemJsonMapper {

    // builds an Item from its JSON object; an explicit id overrides the "id" field
    fun parseItem(
        gson: Gson,
        jo: JsonObject,
        hostUrl: String = "",
        id: Long? = null
    ): Item {
        val item = Item()
        item.id = id ?: JsonFieldReader.readField(jo, "id") { it.asLong }
        item.resourceId = JsonFieldReader.readField(jo, "bact") { it.asLong }
        item.cls = JsonFieldReader.readField(jo, "cls") { it.asInt }
        item.uid = JsonFieldReader.readField(jo, "uid") { it.asString }
        // Only the &lt; and &gt; entities are decoded, and any other entity stays as it is. For
        // example, "a&lt;b&gt;" becomes "a<b>".
        item.name = JsonFieldReader.readField(jo, "nm") {
            val raw = it.asString
            val withLt = raw.replace("&lt;", "<", false)
            withLt.replace("&gt;", ">", false)
        }
        item.hardware = JsonFieldReader.readField(jo, "hw") { it.asLong }
        item.firstPhoneNumber = JsonFieldReader.readField(jo, "ph") { it.asString }
        item.secondPhoneNumber = JsonFieldReader.readField(jo, "ph2") { it.asString }
        // The icon URL is set only when a host is given, and it is the host followed by the raw
        // "uri" text, so "host" and "/a.png" give "host/a.png".
        if (hostUrl.isNotEmpty()) {
            val fullIconUrl = JsonFieldReader.readField(jo, "uri") { hostUrl + it.asString }
            item.iconUrl = fullIconUrl
        }
        item.changeIconCounter = JsonFieldReader.readField(jo, "ugi") { it.asInt }
        item.userAccessLevel = JsonFieldReader.readField(jo, "uacl") { it.asLong }
        item.measureSystem = JsonFieldReader.readField(jo, "mu") { it.asInt }
        // The position is parsed from the whole object rather than one field, because its
        // coordinates may come from the "prms" posinfo entry.
        item.position = parsePosition(gson, jo)
        item.property = JsonFieldReader.readField(jo, "prp") { PropertyParser.parseProperty(gson, it.asJsonObject) }
        item.videoParams = JsonFieldReader.readField(jo, "vp") { parseVideoParams(gson, it.asJsonObject) }
        item.unitIds = JsonFieldReader.readField(jo, "u") { parseLongList(gson, it) }
        item.mileageCounter = JsonFieldReader.readField(jo, "cnm") { it.asLong }
        item.engineHoursCounter = JsonFieldReader.readField(jo, "cneh") { it.asLong }
        item.gprsCounter = JsonFieldReader.readField(jo, "cnkb") { it.asLong }
        item.sensors = JsonFieldReader.readField(jo, "sens") { parseSensors(gson, it.asJsonObject) }
        item.customFields = JsonFieldReader.readField(jo, "flds") { parseCustomFields(gson, it.asJsonObject) }
        item.adminFields = JsonFieldReader.readField(jo, "aflds") { parseCustomFields(gson, it.asJsonObject) }
        item.parameters = JsonFieldReader.readField(jo, "prms") { parseParameters(gson, it.asJsonObject) }
        item.commands = JsonFieldReader.readField(jo, "cmds") { parseCommands(gson, it) }
        item.mobileAppsModels = JsonFieldReader.readField(jo, "mapps") { parseMobileAppsModels(gson, it.asJsonObject) }
        item.netConn = JsonFieldReader.readField(jo, "netconn") { it.asInt }
        item.lastMessage = JsonFieldReader.readField(jo, "lmsg") {
            gson.fromJson(it, MessageModel::class.java)
        }
        item.profileFields = JsonFieldReader.readField(jo, "pflds") { parseProfileFields(gson, it.asJsonObject) }
        item.fl = JsonFieldReader.readField(jo, "fl") { it.asInt }
        return item
    }

    /**
     * The anonymous TypeToken keeps the List<Long> element type, so Gson yields Long values rather
     * than its default number type.
     */
    private fun parseLongList(gson: Gson, j: JsonElement): MutableList<Long> {
        val type = object : TypeToken<List<Long>>() {}.type
        return gson.fromJson(j, type)
    }
    /**
     * Each parameter keeps its raw JSON value text and its "at" number, so
     * {"spd":{"v":12,"at":100}} becomes ParameterData("spd", "12", 100), and a value "abc" is
     * stored as "\"abc\"" with its quotes. Entries without both "v" and "at" are dropped.
     */
    fun parseParameters(gson: Gson, jo: JsonObject): MutableList<ParameterData> {
        val type = object : TypeToken<Map<String, JsonElement>>() {}.type
        val map: Map<String, JsonElement> = gson.fromJson(jo, type)

        val list = mutableListOf<ParameterData>()
        for ((name, el) in map) {
            try {
                if (el.isJsonObject && el.asJsonObject.has("v") && el.asJsonObject.has("at")) {
                    val vEl = el.asJsonObject.get("v")
                    val atEl = el.asJsonObject.get("at")
                    val valueStr = vEl.toString()       // keeps the JSON form (strings stay quoted)
                    val at = atEl.asLong
                    list += ParameterData(name, valueStr, at)
                }
            } catch (t: Exception) { t.printStackTrace() }
        }
        return list
    }
    /**
     * Reads "pos" as the main position and prms.posinfo.v as a fallback source of coordinates, and
     * returns null when there is no "pos" object, even if posinfo is present.
     */
    private fun parsePosition(gson: Gson, m: JsonObject): Position? {
        var pos: Position? = null
        var posInfo: Position? = null

        val posObj = JsonFieldReader.readObject(m, "pos")
        if (posObj != null) pos = gson.fromJson(posObj, Position::class.java)

        val prm = JsonFieldReader.readObject(m, "prms")
        if (prm != null) {
            val posinfo = JsonFieldReader.readObject(prm, "posinfo")
            if (posinfo != null) {
                val v = JsonFieldReader.readObject(posinfo, "v")
                if (v != null) posInfo = gson.fromJson(v, Position::class.java)
            }
        }

        // replace empty (0,0) coordinates with those from the posinfo parameter when both of its coordinates are set
        if (pos != null && pos.latitude == 0.0 && pos.longitude == 0.0 && posInfo != null &&
            posInfo.latitude != 0.0 && posInfo.longitude != 0.0) {
            pos = pos.copy(
                latitude = posInfo.latitude,
                longitude = posInfo.longitude
            )
        }
        return pos
    }
    fun parseCustomFields(gson: Gson, jo: JsonObject): MutableMap<Long, Pair<String, String>> {
        val type = object : TypeToken<Map<String, JsonObject>>() {}.type
        val raw: Map<String, JsonObject> = gson.fromJson(jo, type)
        val res = mutableMapOf<Long, Pair<String, String>>()
        // The outer keys are ignored and each field is keyed by its inner "id", so
        // {"1":{"id":3,"n":"A","v":"B"}} gives 3 to ("A", "B"), and a repeated id keeps the later
        // entry.
        for ((_, f) in raw) {
            try {
                if (f.isJsonObject && f.asJsonObject.has("n") && f.asJsonObject.has("v") && f.asJsonObject.has("id")) {
                    res[f.asJsonObject.get("id").asLong] =
                        f.asJsonObject.get("n").asString to f.asJsonObject.get("v").asString
                }
            } catch (t: Exception) { t.printStackTrace() }
        }
        return res
    }
    /**
     * Gson converts the object's string keys to Long. There is no catch here, so a malformed key
     * or sensor throws to the caller, which is also true of the two map parsers below.
     */
    fun parseSensors(gson: Gson, jo: JsonObject): MutableMap<Long, Sensor> {
        val type = object : TypeToken<Map<Long, Sensor>>() {}.type
        return gson.fromJson(jo, type)
    }

    fun parseProfileFields(gson: Gson, jo: JsonObject): MutableMap<Int, ProfileField> {
        val type = object : TypeToken<Map<Int, ProfileField>>() {}.type
        return gson.fromJson(jo, type)
    }

    fun parseMobileAppsModels(gson: Gson, jo: JsonObject): MutableMap<Long, MobileAppModel> {
        val type = object : TypeToken<Map<Long, MobileAppModel>>() {}.type
        return gson.fromJson(jo, type)
    }
    /**
     * The first element is used as the id only when the second is JSON null, so [5, null] gives
     * MobileAppModel(5) and [5, 7] gives MobileAppModel(null). A short array or a non-numeric id
     * yields null.
     */
    fun parseMobileApp(ja: JsonArray): MobileAppModel? = try {
        val array = ja.asJsonArray
        if (!array[1].isJsonNull) MobileAppModel(null) else MobileAppModel(array[0].asLong)
    } catch (e: Exception) { null }
    /**
     * Gson returns null for a null element, so an absent object gives null instead of throwing.
     */
    fun parseVideoParams(gson: Gson, m: JsonObject?): VideoParams? {
        val type = object : TypeToken<VideoParams>() {}.type
        return gson.fromJson(m, type)
    }
    /**
     * The element is expected to be a JSON array, and each entry is decoded into a Command by
     * Gson.
     */
    fun parseCommands(gson: Gson, j: JsonElement?): List<Command>? {
        val type = object : TypeToken<List<Command>>() {}.type
        return gson.fromJson(j, type)
    }
}
