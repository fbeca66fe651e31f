/*
 * Sends geofence requests as form POSTs to the bravaro/ajax.html path under the given base URL,
 * each carrying the service name, the caller's params JSON and the session id. Every network
 * method runs inside withTry and checks the HTTP status before reading the body. updateZoneFence
 * and updateZonesGroupFence pass the body to parseGeoFence or parseGeoFencesGroup, while their
 * Result twins post the same services and never read the body. The two layer methods send nothing:
 * they append a render call to the caller's BatchBuilder and return that same builder, so calls
 * can be chained before the batch is run.
 */
package app.geofence3

import app.batch.BatchBuilder
import app.item.json.GeoFenceDetailsListParser
import app.item.json.ResourceDataListParser
import app.item.json.readJson
import app.remote.http.ApiResult
import app.remote.http.BaseApiService
import app.remote.http.ErrorParser
import app.remote.http.GsonResponseParser
import app.remote.http.HttpClient
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.repository.gis.GeoFenceDetailsData
import com.jalberix.bravaro.remote.model.GeoFence
import com.jalberix.bravaro.remote.model.GeoFencesGroup
import okhttp3.Response

/** API client for geofence and geofence group requests. */
internal class GeoFenceApiClient(private val client: HttpClient) : BaseApiService(), GeoFenceApi {

    /**
     * The resourceId is not part of the request; it is only passed to parseGeoFence, which copies
     * it onto the built GeoFence.
     */
    override fun updateZoneFence(
        endpoint: String,
        paramsJson: String,
        resourceId: Long,
        sid: String
    ): ApiResult<GeoFence?> = withTry {
        val url = "$endpoint/bravaro/ajax.html"
        val query = HttpClient.QueryBuilder().apply {
            add("svc", "resource/update_zone")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response: Response = client.post(url, query)
        // The parse step below is reached only when the status is successful, so the parser never
        // reads the body of a failed HTTP reply.
        if (!response.isSuccessful) throwForResponse(response)
        // A missing body gives a null element, which parseGeoFence turns into an error result
        // instead of a fence.
        parseGeoFence(response.body?.readJson(), resourceId)
    }

    override fun updateZonesGroupFence(
        endpoint: String,
        paramsJson: String,
        resourceId: Long,
        sid: String
    ): ApiResult<GeoFencesGroup?> = withTry {
        val url = "$endpoint/bravaro/ajax.html"
        val query = HttpClient.QueryBuilder().apply {
            add("svc", "resource/update_zones_group")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response: Response = client.post(url, query)
        if (!response.isSuccessful) throwForResponse(response)
        parseGeoFencesGroup(response.body?.readJson(), resourceId)
    }

    /**
     * This posts the same service as updateZoneFence, but the body is never read, so only the HTTP
     * status decides the outcome.
     */
    override fun updateZoneResult(
        endpoint: String,
        paramsJson: String,
        resourceId: Long,
        sid: String
    ): ApiResult<Unit> = withTry {
        val url = "$endpoint/bravaro/ajax.html"
        val query = HttpClient.QueryBuilder().apply {
            add("svc", "resource/update_zone")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response: Response = client.post(url, query)
        if (!response.isSuccessful) throwForResponse(response)
        ApiResult(Unit)
    }

    override fun updateZonesGroupResult(
        endpoint: String,
        paramsJson: String,
        resourceId: Long,
        sid: String
    ): ApiResult<Unit> = withTry {
        val url = "$endpoint/bravaro/ajax.html"
        val query = HttpClient.QueryBuilder().apply {
            add("svc", "resource/update_zones_group")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response: Response = client.post(url, query)
        if (!response.isSuccessful) throwForResponse(response)
        ApiResult(Unit)
    }

    override fun updateDataFlags(
        resourceId: Long,
        apiUrl: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<ResourceData>> = withTry {
        val url = "$apiUrl/bravaro/ajax.html"
        val query = HttpClient.QueryBuilder().apply {
            add("svc", "core/update_data_flags")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response: Response = client.post(url, query)
        if (!response.isSuccessful) throwForResponse(response)
        // A new Gson is created for each call, and the parser receives the resourceId to build the
        // ResourceData list.
        ResourceDataListParser(Gson(), resourceId).parseResponse(response)
    }

    override fun getZoneData(
        apiUrl: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<GeoFenceDetailsData>> = withTry {
        val url = "$apiUrl/bravaro/ajax.html"
        val query = HttpClient.QueryBuilder().apply {
            add("svc", "resource/get_zone_data")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response: Response = client.post(url, query)
        if (!response.isSuccessful) throwForResponse(response)
        GeoFenceDetailsListParser(Gson()).parseResponse(response)
    }

    override fun getZonesByPoint(
        apiUrl: String,
        paramsJson: String,
        sid: String
    ): ApiResult<Map<Long, List<Long>>> = withTry {
        val url = "$apiUrl/bravaro/ajax.html"
        val query = HttpClient.QueryBuilder().apply {
            add("svc", "resource/get_zones_by_point")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response: Response = client.post(url, query)
        if (!response.isSuccessful) throwForResponse(response)
        val json = response.body?.readJson()
        // The reply is an object keyed by resource id; an error object is returned as the error.
        ErrorParser.parseError(json)?.let { return@withTry ApiResult(it) }
        // Each key is turned into a Long and each value is read as an array of longs; for example
        // {"734":[1,5]} becomes 734 mapped to [1, 5]. A reply that is not an object gives an empty
        // map, and a key that is not numeric makes toLong throw.
        val zones = json?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()?.associate { (resId, ids) ->
            resId.toLong() to ids.asJsonArray.map { it.asLong }
        }.orEmpty()
        ApiResult(zones)
    }

    /**
     * This uses the same layer name as createZonesLayer, so it removes the layer that method
     * creates.
     */
    override fun removeZonesLayer(builder: BatchBuilder, gson: Gson): BatchBuilder {
        val params: JsonObject = JsonObject().apply {
            addProperty("layerName", "geo_fences_layer")
        }
        builder.addCall("render/remove_layer", params, GsonResponseParser(gson))
        return builder
    }

    override fun createZonesLayer(
        builder: BatchBuilder,
        mapZones: HashMap<Long, MutableList<Long>>,
        flags: Int,
        gson: Gson
    ): BatchBuilder {

        // With an empty map no call is added and the builder is returned unchanged, so no empty
        // layer is requested.
        if (mapZones.isNotEmpty()) {
            val zonesArray = JsonArray().apply {
                // Each entry becomes an object such as {"resourceId":7,"zoneId":[1,2]}. Entries
                // follow HashMap iteration order, so array order can differ from insertion order.
                for ((resId, ids) in mapZones.toList()) {
                    add(JsonObject().apply {
                        addProperty("resourceId", resId)
                        val zidArray = JsonArray().apply {
                            for (id in ids) add(id)
                        }
                        add("zoneId", zidArray)
                    })
                }
            }
            val params: JsonObject = JsonObject().apply {
                addProperty("layerName", "geo_fences_layer")
                add("zones", zonesArray)
                // The flags value is sent exactly as the caller gave it.
                addProperty("flags", flags)
            }
            builder.addCall("render/create_zones_layer", params, GsonResponseParser(gson))
        }
        return builder
    }

    companion object
}
