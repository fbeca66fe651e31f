/*
 * Implements RemoteApi on top of HttpClient. Each direct call builds a query of svc, params and
 * sid and sends it, mostly as a POST to the ajax endpoint; getEvents and getProfileTypes use GET
 * instead. The call then checks the HTTP status and passes the okhttp Response to the parser for
 * that service. Six methods share searchItemsRequest and differ only in how they parse the reply.
 * The two batch methods make no request: they add a call and its response parser to the caller's
 * BatchBuilder and return it. No state is kept apart from the client.
 */
package bravaro.remote.api

import app.batch.BatchBuilder
import app.item.json.DataFlagsResponseParser
import app.item.json.getArray
import app.item.json.getLong
import app.item.json.getObject
import app.item.json.parseBody
import app.item.json.ItemJsonMapper.parseSensors as parseSensorMap
import app.remote.http.ApiResult
import app.remote.http.BaseApiService
import app.remote.http.GsonResponseParser
import app.remote.http.HttpClient
import app.remote.http.ErrorParser.parseError
import app.remote.ResponseParser.parseTemplatesForResource
import app.unit.remote.UnitsUpdate
import app.unit.remote.parseItemEvents
import app.unit.remote.parseItems
import app.unit.remote.parseFirstItemName as parseName
import app.unit.remote.parsePositions
import app.unit.remote.parseProfileTypes
import app.unit.remote.parseTotalItemsCount
import app.unit.remote.parseUnitsUpdate
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.jalberix.bravaro.data.model.UnitIconData
import com.jalberix.bravaro.remote.item.ItemEventsResponse
import com.jalberix.bravaro.remote.model.Item
import com.jalberix.bravaro.remote.model.NotificationTemplate
import com.jalberix.bravaro.remote.model.Position
import com.jalberix.bravaro.remote.model.Sensor
import flags.DataFlags.buildSpec as buildDataFlagsSpec
import okhttp3.Response
import app.item.ObjectType

/**
 * Most calls post to the base URL plus "/bravaro/ajax.html" with "svc", "params" and "sid". A
 * failed HTTP status goes to throwForResponse, which is used as the value of that branch.
 */
class RemoteApiImpl(private val client: HttpClient) : BaseApiService(), RemoteApi {

    /**
     * Asks the /events/check_updates service for pending changes and parses the whole reply into a
     * UnitsUpdate.
     */
    override fun checkUpdates(endpoint: String, paramsJson: String, sid: String): ApiResult<UnitsUpdate> =
        withTry {
            val response = client.postWithBody(
                "$endpoint/bravaro/ajax.html",
                HttpClient.QueryBuilder().apply {
                    add("svc", "/events/check_updates")
                    add("params", paramsJson)
                    add("sid", sid)
                }
            )
            if (!response.isSuccessful) {
                throwForResponse(response)
            }
            parseUnitsUpdate(response)
        }

    /**
     * Unlike most methods here, this request is not wrapped in withTry.
     */
    override fun updateVideoSettings(apiUrl: String, paramsJson: String, sid: String): ApiResult<Unit> {
        val response = client.postWithBody(
            "$apiUrl/bravaro/ajax.html",
            HttpClient.QueryBuilder().apply {
                add("svc", "/unit/update_video_settings")
                add("params", paramsJson)
                add("sid", sid)
            }
        )
        // The reply body is never read. A 2xx status alone becomes a Unit result, and any other
        // status goes to throwForResponse.
        return if (response.isSuccessful) ApiResult(value = Unit) else throwForResponse(response)
    }

    /**
     * Uses the messages/load_interval service and parses the reply into a list of positions.
     */
    override fun loadMessages(endpoint: String, paramsJson: String, sid: String): ApiResult<List<Position>> =
        withTry {
            val response = client.postWithBody(
                "$endpoint/bravaro/ajax.html",
                HttpClient.QueryBuilder().apply {
                    add("svc", "messages/load_interval")
                    add("params", paramsJson)
                    add("sid", sid)
                }
            )
            if (!response.isSuccessful) {
                throwForResponse(response)
            }
            parsePositions(response)
        }

    override fun addCustomProperty(
        builder: BatchBuilder,
        unitId: Long,
        key: String,
        value: String,
        gson: Gson
    ): BatchBuilder {
        // Only queues the call on the builder; no request is made here. The three values are
        // wrapped as JSON primitives, so unitId is sent as a number and key and value as strings.
        // The caller's Gson parses this call's reply.
        builder.addCallWithParams(
            "item/update_custom_property",
            mapOf(
                "itemId" to JsonPrimitive(unitId),
                "name" to JsonPrimitive(key),
                "value" to JsonPrimitive(value)
            ),
            GsonResponseParser(gson)
        )
        // Returns the same builder, so more calls can be chained onto it.
        return builder
    }

    override fun searchItems(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<Item>> =
        withTry {
            // searchItems, getItems and getUnits send identical core/search_items requests and
            // parse the reply the same way, with endpoint passed to parseItems.
            val response = searchItemsRequest(endpoint, paramsJson, sid)
            if (response.isSuccessful) {
                parseItems(response, endpoint)
            } else {
                throwForResponse(response)
            }
        }

    override fun getNotificationTemplates(
        itemId: Long,
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<NotificationTemplate>> =
        withTry {
            // This is the same search request as the item queries. parseTemplatesForResource then
            // picks out the templates that belong to itemId.
            val response = searchItemsRequest(endpoint, paramsJson, sid)
            if (response.isSuccessful) {
                parseTemplatesForResource(itemId, response)
            } else {
                throwForResponse(response)
            }
        }

    override fun changeDataFlags(
        builder: BatchBuilder,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        addGroups: List<Long>?,
        removeGroups: List<Long>?,
        hostUrl: String,
        gson: Gson
    ): BatchBuilder {
        // buildDataFlagsSpec builds the spec from the units and groups to add or remove. Null
        // group lists are passed to it unchanged.
        val spec: JsonArray = buildDataFlagsSpec(addUnits, removeUnits, addGroups, removeGroups)
        val params = JsonObject().apply { add("spec", spec) }
        // Unlike addCallWithParams, this call gets the fixed key batch_key_units_data_flags and a
        // JsonObject of params. hostUrl goes to DataFlagsResponseParser, the same parser that
        // getDataFlagUpdates uses for its direct call.
        builder.addCallWithSid(
            "core/update_data_flags",
            "batch_key_units_data_flags",
            params,
            DataFlagsResponseParser(gson, hostUrl)
        )
        return builder
    }

    override fun getEvents(endpoint: String, sid: String): ApiResult<ItemEventsResponse> =
        withTry {
            // Events come from a separate GET endpoint, avl_evts under the base URL, queried with
            // the session id only.
            val response = client.getWithQuery(
                "$endpoint/avl_evts",
                HttpClient.QueryBuilder().apply {
                    add("sid", sid)
                }
            )
            if (!response.isSuccessful) {
                throwForResponse(response)
            }
            parseItemEvents(response)
        }

    override fun getDataFlagUpdates(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<Map<ObjectType, List<Item>>> =
        withTry {
            // This is the direct form of the batched changeDataFlags call and uses the same
            // service. Here the params arrive as ready-made JSON, and the reply is parsed with a
            // new Gson and the endpoint as host URL. The result is items grouped by object type.
            val response = client.postWithBody(
                "$endpoint/bravaro/ajax.html",
                HttpClient.QueryBuilder().apply {
                    add("svc", "core/update_data_flags")
                    add("params", paramsJson)
                    add("sid", sid)
                }
            )
            if (response.isSuccessful) {
                DataFlagsResponseParser(Gson(), endpoint).parseResponse(response)
            } else {
                throwForResponse(response)
            }
        }

    override fun getCount(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<Int> =
        withTry {
            // Reuses the search request and reads only the total item count from its reply.
            val response = searchItemsRequest(endpoint, paramsJson, sid)
            if (response.isSuccessful) {
                parseTotalItemsCount(response, endpoint)
            } else {
                throwForResponse(response)
            }
        }

    override fun getSensors(
        id: Long,
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<Sensor>> =
        withTry {
            // Sensors are taken from the search reply's items, not from a separate service;
            // parseSensors does the collecting.
            val response = searchItemsRequest(endpoint, paramsJson, sid)
            if (response.isSuccessful) {
                parseSensors(response)
            } else {
                throwForResponse(response)
            }
        }

    override fun getItems(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<Item>> =
        withTry {
            val response = searchItemsRequest(endpoint, paramsJson, sid)
            if (response.isSuccessful) {
                parseItems(response, endpoint)
            } else {
                throwForResponse(response)
            }
        }

    override fun getUnits(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<Item>> =
        withTry {
            val response = searchItemsRequest(endpoint, paramsJson, sid)
            if (response.isSuccessful) {
                parseItems(response, endpoint)
            } else {
                throwForResponse(response)
            }
        }

    // Collects the sensors of every returned item and tags each with the item's id
    private fun parseSensors(
        response: Response
    ): ApiResult<List<Sensor>> {
        val gson = Gson()
        // root stays null when the response has no body. In that case, unless parseError reports
        // an error for it, the safe calls below skip everything and the method returns an empty
        // list.
        val root = response.body?.let { parseBody(it) }
        parseError(root)?.let { return ApiResult(error = it) }
        val result = mutableListOf<Sensor>()
        // Entries that are not JSON objects are skipped, and an item without a sens object adds
        // nothing. For example, items [{id: 5, sens: {two sensors}}, {id: 7}] give two sensors,
        // both with unitId 5.
        root?.asJsonObject?.getArray("items")?.forEach { itemEl ->
            if (itemEl.isJsonObject) {
                val item = itemEl.asJsonObject
                val unitId = item.getLong("id")
                // parseSensorMap returns a map, and only its values are kept. Each Sensor is
                // changed in place through apply to carry the item's unitId before it is added to
                // the result.
                item.getObject("sens")?.let { sensObj ->
                    result.addAll(parseSensorMap(gson, sensObj).values.map { it.apply { this.unitId = unitId } })
                }
            }
        }
        return ApiResult(value = result)
    }

    override fun getProfileTypes(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<com.jalberix.bravaro.remote.item.ProfileType>> {
        // This uses GET rather than POST and is not wrapped in withTry. The file/type_library
        // reply is turned into profile types by parseProfileTypes.
        val response = client.getWithQuery(
            "$endpoint/bravaro/ajax.html",
            HttpClient.QueryBuilder().apply {
                add("svc", "file/type_library")
                add("params", paramsJson)
                add("sid", sid)
            }
        )
        return if (response.isSuccessful) {
            parseProfileTypes(response)
        } else {
            throwForResponse(response)
        }
    }

    override fun updateCustomProperty(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<Unit> = withTry {
        // Sends the same item/update_custom_property service as addCustomProperty, but directly
        // and with params JSON built by the caller. The reply goes through a GsonResponseParser
        // with a new Gson.
        val response = client.postWithBody(
            "$endpoint/bravaro/ajax.html",
            HttpClient.QueryBuilder().apply {
                add("svc", "item/update_custom_property")
                add("params", paramsJson)
                add("sid", sid)
            }
        )

        if (response.isSuccessful) {
            GsonResponseParser(Gson()).parseResponse(response)
        } else {
            throwForResponse(response)
        }
    }

    /**
     * This is public but not part of RemoteApi. It returns the raw Response, so the caller must
     * check the status and parse the body, as the six search-based methods do.
     */
    fun searchItemsRequest(
        endpoint: String,
        paramsJson: String,
        sid: String
    ) = client.postWithBody(
        "$endpoint/bravaro/ajax.html",
        HttpClient.QueryBuilder().apply {
            add("svc", "core/search_items")
            add("params", paramsJson)
            add("sid", sid)
        }
    )

    override fun getHwTypes(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<String>  = withTry {
        val response = client.postWithBody(
            "$endpoint/bravaro/ajax.html",
            HttpClient.QueryBuilder().apply {
                add("svc", "core/get_hw_types")
                add("params", paramsJson)
                add("sid", sid)
            }
        )

        if (response.isSuccessful) {
            // parseName, which is parseFirstItemName under an alias, reduces the core/get_hw_types
            // reply to a single string.
            parseName(response)
        } else {
            throwForResponse(response)
        }
    }

    /** The library's icons are the reply's "items", each with its icon names and rotation flag. */
    override fun getUnitImageLibrary(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<UnitIconData>> = withTry {
        val response = client.postWithBody(
            "$endpoint/bravaro/ajax.html",
            HttpClient.QueryBuilder().apply {
                add("svc", "file/image_library")
                add("params", paramsJson)
                add("sid", sid)
            }
        )
        if (!response.isSuccessful) throwForResponse(response)
        val gson = Gson()
        // A missing body leaves root null; if parseError reports nothing, orEmpty then gives an
        // empty list. Otherwise Gson turns each entry of items directly into a UnitIconData.
        val root = response.body?.let { parseBody(it) }
        parseError(root)?.let { ApiResult(error = it) }
            ?: ApiResult(value = root?.asJsonObject?.getArray("items")?.map { gson.fromJson(it, UnitIconData::class.java) }.orEmpty())
    }
}
