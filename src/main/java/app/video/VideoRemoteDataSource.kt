/*
 * Sends stream and file requests for an item to the server at ClientInfo.serverUrl through the
 * injected HttpClient and turns each reply into an ApiResult. Every method runs its work inside
 * withTry, so a non-success status passed to throwForResponse is handled by BaseApiService rather
 * than escaping to the caller. Adding a tag posts a stream request, takes the first stream_id from
 * the reply and hands it to getStreamLinkById, which polls until the server returns a playlist
 * link or a redirect. Deleting, loading and updating files each make one request and check the
 * body with ErrorParser.
 */
package app.video

import app.item.json.JsonFieldReader
import app.remote.http.ApiResult
import app.remote.http.BaseApiService
import app.remote.http.ErrorParser
import app.remote.http.HttpClient
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.repository.video.VideoFilesData
import com.jalberix.bravaro.remote.model.Error
import config.ClientInfo
import java.net.URLEncoder

class VideoRemoteDataSource(
    private val client: HttpClient
) : BaseApiService(), VideoFilesService {

    /**
     * A null time is sent as the literal "live", and the resulting stream id is resolved to a link
     * in the same call.
     */
    override fun addVideoTag(time: Long?, baseUrl: String, itemId: Long, channel: Int, token: String): ApiResult<String> {
        return withTry {
            // baseUrl travels as a query value, so it is URL-encoded to keep its own slashes,
            // ampersands and question marks from breaking the outer URL.
            val encodedBaseUrl = URLEncoder.encode(baseUrl, "utf-8")
            val timeParam = time?.toString() ?: "live"
            val url = "${ClientInfo.serverUrl}/v1/streams/$itemId?cha_n=$channel&substream=1&time=$timeParam&base_url=$encodedBaseUrl"
            val response = client.postWithBody(url, authorization = token)
            val json = response.body?.let { JsonFieldReader.readJson(it) }
            if (response.isSuccessful.not()) {
                throwForResponse(response)
            }
            val error = ErrorParser.parseError(json)
            if (error != null) {
                return@withTry ApiResult(error)
            }
            val streamId = if (json!!.isJsonObject && json.asJsonObject.has("streams")) {
                val streamsArray = json.asJsonObject.get("streams").asJsonArray
                // Only the first entry of the streams array is used; any further streams in the
                // reply are ignored.
                streamsArray.first().asJsonObject.get("stream_id").asString
            } else ""
            return@withTry getStreamLinkById(baseUrl, itemId, streamId, token)
        }
    }

    /**
     * Sends one DELETE per file name, in list order, and reports a single combined result.
     */
    override fun deleteVideoTags(baseUrl: String, fileNames: List<String>, itemId: Long, token: String): ApiResult<Unit> {
        return withTry {
            val deleteResults = mutableListOf<ApiResult<Unit>>()
            fileNames.forEach { fileName ->
                val response = client.delete(
                    "${ClientInfo.serverUrl}/v1/files/$itemId/$fileName",
                    authorization = token
                )
                // A failing status aborts the loop at once, so files later in the list are not
                // deleted.
                if (response.isSuccessful.not()) {
                    throwForResponse(response)
                }
                val json = response.body?.let { JsonFieldReader.readJson(it) }
                val error = ErrorParser.parseError(json)
                if (error != null) {
                    deleteResults += ApiResult(error)
                } else {
                    deleteResults += ApiResult(Unit)
                }
                // This is true only on the last iteration, so the result is decided after every
                // file has been attempted. For example, with three names where only the second
                // reply carries an error, the third delete still runs and that second error is
                // returned.
                if (deleteResults.size == fileNames.size) {
                    return@withTry deleteResults.firstOrNull { it.error != null } ?: ApiResult(Unit)
                }
            }
            // Reached only when fileNames is empty, since a non-empty list always returns from
            // inside the loop.
            ApiResult(Unit)
        }
    }

    override fun loadVideoFiles(
        baseUrl: String,
        itemId: Long,
        timeFrom: Long,
        timeTo: Long,
        token: String
    ): ApiResult<List<VideoFilesData>> {
        return withTry {
            val encodedBaseUrl = URLEncoder.encode(baseUrl, "utf-8")
            val response = client.getWithHeaders(
                "${ClientInfo.serverUrl}/v1/files/$itemId?time_from=$timeFrom&time_to=$timeTo&base_url=$encodedBaseUrl",
                authorization = token
            )
            if (response.isSuccessful.not()) {
                throwForResponse(response)
            }
            return@withTry parseVideoFiles(response)
        }
    }

    /**
     * With the default of 20 attempts and a 1500 ms pause between them, this makes at most 21
     * requests and sleeps up to about 30 seconds on the calling thread.
     */
    fun getStreamLinkById(
        baseUrl: String,
        itemId: Long,
        streamId: String,
        token: String,
        attemptsLeft: Int = 20
    ): ApiResult<String> {
        return withTry {
            val encodedBaseUrl = URLEncoder.encode(baseUrl, "utf-8")
            val streamUrl = "${ClientInfo.serverUrl}/v1/streams/$itemId/$streamId?base_url=$encodedBaseUrl"
            val response = client.getWithHeaders(streamUrl, authorization = token)
            val json = response.body?.let { JsonFieldReader.readJson(it) }
            if (response.isSuccessful.not()) {
                throwForResponse(response)
            }

            val error = ErrorParser.parseError(json)
            if (error != null) {
                return@withTry ApiResult(error)
            }

            val streamLink: String = if (json!!.isJsonObject && json.asJsonObject.has("streams")) {
                val streamsArray = json.asJsonObject.get("streams").asJsonArray
                // An empty streams array fails at once without retrying, unlike a link that is
                // simply not ready.
                if (streamsArray.size() == 0) return@withTry ApiResult(Error())
                else streamsArray.first().asJsonObject.get("stream_link").asString
            } else ""
            // A playlist link is relative to the stream's path, so it is appended to the stream
            // URL.
            if (streamLink.contains(".m3u8")) {
                return@withTry ApiResult("${ClientInfo.serverUrl}/v1/streams/$itemId/$streamId/${streamLink}")
            } else if (streamLink.contains("redirect_me")) {
                val redirectUrl = "${ClientInfo.serverUrl}/v1/streams/$itemId/$streamId/${streamLink}"
                // For a redirect link, the URL returned is the Location the server redirects to,
                // not the server path itself.
                return@withTry ApiResult(client.getRedirectLocation(redirectUrl, authorization = token))
            } else if (attemptsLeft > 0) {
                // The stream link is not ready yet: wait and ask again, up to attemptsLeft times.
                Thread.sleep(1500)
                // Each retry is a new recursive call with its own withTry, so the call depth grows
                // by one per attempt.
                return@withTry getStreamLinkById(baseUrl, itemId, streamId, token, attemptsLeft - 1)
            } else {
                return@withTry ApiResult(Error())
            }
        }
    }

    override fun updateVideoTag(
        baseUrl: String,
        itemId: Long,
        type: String,
        channel: Int,
        eventTime: Double,
        startTime: Double,
        duration: Int,
        token: String
    ): ApiResult<Unit> {
        return withTry {
            val encodedBaseUrl = URLEncoder.encode(baseUrl, "utf-8")
            val url =
                "${ClientInfo.serverUrl}/v1/files/$itemId?cha_n=$channel&time=$startTime&duration=$duration&base_url=$encodedBaseUrl"
            // The tag values are sent again in the JSON body, as a one-element tags array.
            val body = JsonObject().apply {
                val array = JsonArray()
                array.add(JsonObject().apply {
                    addProperty("duration", duration)
                    addProperty("event_time", eventTime)
                    // Every tag posted here is marked as manual with the value 1.
                    addProperty("manual", 1)
                    addProperty("start_time", startTime)
                    addProperty("type", type)
                })
                add("tags", array)
            }
            val response = client.postJson(
                url,
                body,
                token
            )
            if (response.isSuccessful.not()) {
                throwForResponse(response)
            }
            val error = ErrorParser.parseError(response.body?.let { JsonFieldReader.readJson(it) })
            if (error != null) {
                return@withTry ApiResult(error)
            }
            return@withTry ApiResult(Unit)
        }
    }
}
