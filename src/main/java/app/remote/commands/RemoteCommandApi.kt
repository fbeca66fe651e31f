/*
 * Implements CommandApi on top of HttpClient. The batch methods add one call per unit id to a
 * fresh BatchBuilder and leave sending it to the caller. The direct methods post to the endpoint's
 * ajax.html with svc, params and sid query values and turn a non-successful response into an
 * exception through throwForResponse. They run inside withTry, which yields the ApiResult.
 * CommandParams builds the JSON params objects that the batch methods send.
 */
package app.remote.commands

import app.batch.BatchBuilder
import app.remote.http.ApiResult
import app.remote.http.BaseApiService
import app.remote.http.ErrorParser
import app.remote.http.GsonResponseParser
import app.remote.http.HttpClient
import app.remote.http.JsonResponseParser
import app.track4.parseCommandTemplates
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.bravaro.remote.commands.CommandTemplate

/**
 * Bravaro API: Commands
 *
 * RemoteCommandApi handles command discovery, transmission, and execution.
 */
class RemoteCommandApi(
    private val client: HttpClient
) : BaseApiService(), CommandApi {

    /**
     * An empty itemId array yields a builder with no calls.
     */
    override fun requestHardwareCommands(itemId: LongArray): BatchBuilder {
        return BatchBuilder().apply {
            itemId.forEach { id ->
                addCall(
                    "core/get_hw_cmds",
                    CommandParams.buildUnitParams(id),
                    object : JsonResponseParser<JsonObject>() {
                        override fun parseJson(json: JsonElement?): ApiResult<JsonObject> {
                            // The inner return leaves parseJson with the error result. Only when
                            // ErrorParser finds no error is the JSON read as an object, and the !!
                            // calls throw if json is null or not an object.
                            return ErrorParser.parseError(json)?.let { return ApiResult(error = it) }
                                ?: ApiResult(value = json!!.asJsonObject!!)
                        }
                    }
                )
            }
        }
    }

    /**
     * Uses the same svc as requestHardwareCommands, but sends the request at once with
     * caller-built paramsJson. The result is parsed by parseCommandTemplates instead of being
     * returned as raw JSON.
     */
    override fun getCommandTemplates(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<CommandTemplate>> = withTry {
        client.postWithBody(
            url = "$endpoint/bravaro/ajax.html",
            query = HttpClient.QueryBuilder().also { qb ->
                qb.add("svc", "core/get_hw_cmds")
                qb.add("params", paramsJson)
                qb.add("sid", sid)
            }
        ).also { response ->
            if (!response.isSuccessful) {
                // Raises for any non-successful status before parsing, so parseCommandTemplates
                // only ever sees successful responses.
                throwForResponse(response)
            }
        }.let(::parseCommandTemplates)
    }

    /**
     * Each id gets its own unit/exec_cmd call with the same commandName and params, and a new
     * Gson-backed parser for each call.
     */
    override fun execCommands(
        itemId: LongArray,
        commandName: String,
        params: String
    ): BatchBuilder {
        return BatchBuilder().apply {
            itemId.forEach { id ->
                addCall(
                    "unit/exec_cmd",
                    CommandParams.buildExecParams(
                        id,
                        commandName,
                        params
                    ),
                    GsonResponseParser(
                        gson = Gson()
                    )
                )
            }
        }
    }

    /**
     * sendCommand and execCommand differ only in the svc value. Both parse the response with a new
     * GsonResponseParser into an ApiResult of Unit.
     */
    override fun sendCommand(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<Unit> {
        return withTry {
            client.postWithBody(
                url = "$endpoint/bravaro/ajax.html",
                query = HttpClient.QueryBuilder().also { qb ->
                    qb.add("svc", "unit/send_cmd")
                    qb.add("params", paramsJson)
                    qb.add("sid", sid)
                }
            ).also { response ->
                if (!response.isSuccessful) {
                    throwForResponse(response)
                }
            }.let(GsonResponseParser(Gson())::parseResponse)
        }
    }

    override fun execCommand(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<Unit> {
        return withTry {
            client.postWithBody(
                url = "$endpoint/bravaro/ajax.html",
                query = HttpClient.QueryBuilder().also { qb ->
                    qb.add("svc", "unit/exec_cmd")
                    qb.add("params", paramsJson)
                    qb.add("sid", sid)
                }
            ).also { response ->
                if (!response.isSuccessful) {
                    throwForResponse(response)
                }
            }.let(GsonResponseParser(Gson())::parseResponse)
        }
    }

    /**
     * The companion is named, so its builders are reachable as RemoteCommandApi.CommandParams or
     * directly through the class name.
     */
    companion object CommandParams {

        fun buildUnitParams(
            unitId: Long
        ) = JsonObject().apply {
            // deviceTypeId is always sent as 0; only unitId varies between calls.
            addProperty("deviceTypeId", 0L)
            addProperty("unitId", unitId)
        }

        /**
         * Builds the same fields as buildExecParams, plus commandType.
         */
        fun buildCommandParams(
            itemId: Long,
            commandName: String,
            commandType: String,
            params: String
        ): JsonObject {
            return JsonObject().apply {
                addProperty("itemId", itemId)
                addProperty("commandName", commandName)
                addProperty("commandType", commandType)
                // linkType, timeout and flags are fixed here and do not depend on the arguments.
                addProperty("linkType", "")
                addProperty("param", params)
                addProperty("timeout", 60)
                addProperty("flags", 0)
            }
        }

        /**
         * Produces the params for each unit/exec_cmd batch call made by execCommands. The caller's
         * params string is stored unparsed under the param key.
         */
        fun buildExecParams(
            itemId: Long,
            commandName: String,
            params: String
        ): JsonObject {
            return JsonObject().apply {
                addProperty("itemId", itemId)
                addProperty("commandName", commandName)
                addProperty("linkType", "")
                addProperty("param", params)
                addProperty("timeout", 60)
                addProperty("flags", 0)
            }
        }
    }
}
