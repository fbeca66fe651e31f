/*
 * Implements the remote API over HTTP GET. Each public call builds a URL under the given endpoint,
 * adds query parameters including the session id sid, and sends the request through the injected
 * HttpClient inside withTry. It passes non-success statuses to throwForResponse, then hands the
 * response to a matching private parser. Every parser reads the body as JSON, first returns any
 * error that ErrorParser finds, then maps the expected shape into an ApiResult.
 * addRemoveLayerRequest is different: it queues a call on a BatchBuilder and sends nothing itself.
 */
package remoteapi

import app.batch.BatchBuilder
import app.item.json.JsonFieldReader
import app.remote.http.ApiResult
import app.remote.http.BaseApiService
import app.remote.http.ErrorParser
import app.remote.http.GsonResponseParser
import app.remote.http.HttpClient
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.bravaro.remote.model.Error
import com.jalberix.bravaro.remote.model.MessageModel
import com.jalberix.bravaro.remote.model.Position
import okhttp3.Response as GetServerTimeUseCase
import com.google.gson.reflect.TypeToken as GenericType

/**
 * withTry and throwForResponse come from BaseApiService, and all network I/O goes through client.
 */
class BravaroApiClient(private val client: HttpClient) : BaseApiService(), BravaroApi {

    /**
     * Succeeds only for a JSON array, which Gson turns into MessageModel items. Any other shape
     * that carries no error gives ApiResult(Error()).
     */
    private fun parseMessages(response: GetServerTimeUseCase): ApiResult<List<MessageModel>> {
        val bodyStr = response.body
        val element = if (bodyStr != null) {
            JsonFieldReader.readJson(bodyStr)
        } else {
            null
        }

        // An error reported in the body takes priority over data, so it is checked before the JSON
        // shape is inspected. The other parsers follow the same order.
        val error = ErrorParser.parseError(element)
        if (error != null) {
            return ApiResult(error)
        }

        return if (element!!.isJsonArray) {
            val json = element as JsonElement
            val gson = Gson()
            // The anonymous GenericType subclass keeps the full List<MessageModel> type, which
            // erasure would strip from a plain class literal.
            val type = object : GenericType<List<MessageModel>>() {}.type
            val list = gson.fromJson<List<MessageModel>>(json, type)
            ApiResult(list)
        } else {
            ApiResult(Error())
        }
    }

    /**
     * Expects an object whose currMsg holds a pos object and a t field. For example,
     * {"currMsg":{"pos":{...},"t":1700}} gives a one-item list whose Position has time 1700. Any
     * other shape gives Error.
     */
    private fun parsePositions(response: GetServerTimeUseCase): ApiResult<List<Position>> {
        val bodyStr = response.body
        val element = if (bodyStr != null) {
            JsonFieldReader.readJson(bodyStr)
        } else {
            null
        }

        val error = ErrorParser.parseError(element)
        if (error != null) {
            return ApiResult(error)
        }

        if (element!!.isJsonObject && element.asJsonObject.has("currMsg")) {
            val m = element.asJsonObject.get("currMsg")
            // These checks run before Gson, so a missing or non-object pos becomes Error and not
            // an exception from asJsonObject.
            if (!m.asJsonObject.has("pos") || !m.asJsonObject.has("t") || m.asJsonObject.get("pos") !is JsonObject) {
                return ApiResult(Error())
            }
            val gson = Gson()
            val pos = gson.fromJson(m.asJsonObject.get("pos").asJsonObject, Position::class.java)
            // t sits beside pos rather than inside it, so the time is copied onto the parsed
            // Position afterwards.
            pos.time = m.asJsonObject.get("t").asLong
            return ApiResult(listOf(pos))
        }
        return ApiResult(Error())
    }

    private fun parseIndex(response: GetServerTimeUseCase): ApiResult<Long> {
        val bodyStr = response.body
        val element = if (bodyStr != null) {
            JsonFieldReader.readJson(bodyStr)
        } else {
            null
        }

        val error = ErrorParser.parseError(element)
        if (error != null) {
            return ApiResult(error)
        }

        // A null or non-object body, or a null result from readLong for index, ends in Error.
        if (element != null && element.isJsonObject) {
            val index = JsonFieldReader.readLong(element.asJsonObject, "index")
            if (index != null) {
                return ApiResult(index)
            }
        }
        return ApiResult(Error())
    }

    private fun parseSensors(response: GetServerTimeUseCase): ApiResult<List<Map<Long, String>>> {
        val bodyStr = response.body
        val element = if (bodyStr != null) {
            JsonFieldReader.readJson(bodyStr)
        } else {
            null
        }

        val error = ErrorParser.parseError(element)
        if (error != null) {
            return ApiResult(error)
        }

        return if (element!!.isJsonArray) {
            val json = element as JsonElement
            val gson = Gson()
            val type = object : GenericType<List<Map<Long, String>>>() {}.type
            val list = gson.fromJson<List<Map<Long, String>>>(json, type)
            ApiResult(list)
        } else {
            // A non-array body counts as an empty sensor list and not a failure, unlike in
            // parseMessages.
            ApiResult(emptyList())
        }
    }

    override fun getMessages(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<MessageModel>> {
        return withTry {
            // The same ajax.html URL serves several operations, and the svc parameter chooses
            // which one runs. paramsJson is passed as a single raw query value.
            val url = "${endpoint}/bravaro/ajax.html"
            val q = HttpClient.QueryBuilder()
            q.add("svc", "render/get_messages")
            q.add("params", paramsJson)
            q.add("sid", sid)
            val res = client.getWithQuery(url, q)
            // isSuccessful is false outside 200..299, and such responses go to throwForResponse
            // ahead of parsing.
            if(!res.isSuccessful){
                throwForResponse(res)
            }
            parseMessages(res)
        }
    }

    override fun getHitTestIndex(
        endpoint: String,
        unitId: Long,
        time: Long,
        layerName: String,
        sid: String
    ): ApiResult<Long> {
        return withTry {
            val url = "${endpoint}/avl_hittest_time"
            val q = HttpClient.QueryBuilder()
            q.add("unitId", unitId.toString())
            q.add("time", time.toString())
            q.add("layerName", layerName)
            // This is sent as a constant, so callers cannot change it.
            q.add("revert", "false")
            q.add("sid", sid)
            val res = client.getWithQuery(url, q)
            if(!res.isSuccessful){
                throwForResponse(res)
            }
            parseIndex(res)
        }
    }

    override fun getHitTestPositions(
        endpoint: String,
        lat: Double,
        lon: Double,
        scale: Int,
        radius: Int,
        sid: String
    ): ApiResult<List<Position>> {
        return withTry {
            val url = "${endpoint}/avl_hittest_pos"
            val q = HttpClient.QueryBuilder()
            q.add("lat", lat.toString())
            q.add("lon", lon.toString())
            q.add("flags", "48")
            q.add("scale", scale.toString())
            // radius is divided by 1000 before it is sent, so 2500 becomes "2.5".
            q.add("radius", (radius / 1000.0).toString())
            q.add("sid", sid)
            q.add("layerName", "")
            val res = client.getWithQuery(url, q)
            if(!res.isSuccessful){
                throwForResponse(res)
            }
            parsePositions(res)
        }
    }

    override fun getSensors(endpoint: String, paramsJson: String, sid: String): ApiResult<List<Map<Long, String>>> {
        return withTry {
            val url = "${endpoint}/bravaro/ajax.html"
            val q = HttpClient.QueryBuilder()
            q.add("svc", "/unit/calc_sensors")
            q.add("params", paramsJson)
            q.add("sid", sid)
            val res = client.getWithQuery(url, q)
            if (!res.isSuccessful) {
                throwForResponse(res)
            }
            parseSensors(res)
        }
    }

    override fun removeLayer(endpoint: String, paramsJson: String, sid: String) {
        withTry {
            val url = "${endpoint}/bravaro/ajax.html"
            val q = HttpClient.QueryBuilder()
            q.add("svc", "render/remove_layer")
            q.add("params", paramsJson)
            q.add("sid", sid)
            val res = client.getWithQuery(url, q)
            if (!res.isSuccessful) {
                throwForResponse(res)
            }
            // The lambda yields Unit so that withTry has a value. removeLayer returns nothing to
            // its caller.
            Unit
        }
    }

    /**
     * Builds params {"layerName": layerName} for the same render/remove_layer service that
     * removeLayer calls. The caller's gson parses the reply once the batch runs.
     */
    override fun addRemoveLayerRequest(
        builder: BatchBuilder,
        gson: Gson,
        layerName: String
    ): BatchBuilder {
        val paramsJson = JsonObject()
        paramsJson.addProperty("layerName", layerName)
        builder.addCall(
            "render/remove_layer",
            paramsJson,
            GsonResponseParser(gson)
        )
        return builder
    }

}
