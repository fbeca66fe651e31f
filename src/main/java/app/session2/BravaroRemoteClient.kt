/*
 * Calls the server's token and session services over HTTP and turns each reply into an ApiResult.
 * Most methods POST form fields to endpoint plus /bravaro/ajax.html, naming the service in svc and
 * passing params and sid; logout instead sends a GET to /avl_evts. Each method body runs inside
 * withTry, and a non-success status goes to throwForResponse. An error found by ErrorParser is
 * returned early as the result. login and useAuthHash share parseSession to build a Session from
 * the JSON reply.
 */
package app.session2

import app.item.json.FeaturesJsonMapper
import app.item.json.ItemJsonMapper
import app.item.json.JsonFieldReader
import app.remote.http.ApiResult
import app.remote.http.BaseApiService
import app.remote.http.ErrorParser
import app.remote.http.HttpClient
import com.google.gson.Gson
import com.jalberix.bravaro.remote.model.Session
import okhttp3.Response as c0_2

class BravaroRemoteClient(
    private val client: HttpClient
) : BaseApiService(), BravaroRemoteApi {
    /**
     * Sends svc=token/update, then reads the string field h from the JSON object reply. A reply
     * without h yields an empty string, so {"h":"abc"} gives "abc" and {} gives "".
     */
    override fun updateToken(endpoint: String, paramsJson: String, sid: String) = withTry {
        val url = "$endpoint/bravaro/ajax.html"
        val body = HttpClient.QueryBuilder().apply {
            add("svc", "token/update")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response = client.postWithBody(url, body)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        val parsed = response.body?.let { JsonFieldReader.parseJson(it) }

        // The reply goes to ErrorParser before anything else is read, so an error reply returns
        // here without touching h.
        ErrorParser.parseError(parsed)?.let {
            return@withTry ApiResult<String>(it)
        }
        val objectEl = parsed!!.asJsonObject
        val result = if (objectEl.has("h")) {
            objectEl.get("h").asString
        } else {
            ""
        }
        ApiResult<String>(result)
    }

    /**
     * Logs in with svc=token/login and params only, with no sid; the response goes straight to
     * parseSession.
     */
    override fun login(endpoint: String, paramsJson: String) = withTry {
        parseSession(
            client.postWithBody("$endpoint/bravaro/ajax.html", HttpClient.QueryBuilder().apply {
                add("svc", "token/login")
                add("params", paramsJson)
            })
        )
    }

    /**
     * Makes the same request and reads h the same way as updateToken; the status is checked both
     * before and after the body is parsed.
     */
    override fun updateTokenChecked(endpoint: String, paramsJson: String, sid: String) = withTry {
        val url = "$endpoint/bravaro/ajax.html"
        val body = HttpClient.QueryBuilder().apply {
            add("svc", "token/update")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response = client.postWithBody(url, body)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        val parsed = response.body?.let { JsonFieldReader.parseJson(it) }
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        ErrorParser.parseError(parsed)?.let {
            return@withTry ApiResult<String>(it)
        }
        val objectEl = parsed!!.asJsonObject
        val result = if (objectEl.has("h")) {
            objectEl.get("h").asString
        } else {
            ""
        }
        ApiResult<String>(result)
    }

    /**
     * Makes the same token/update request but reads no value from the body: only
     * parseErrorFromResponse is consulted, and any reply it finds no error in yields Unit.
     */
    override fun updateTokenVoid(endpoint: String, paramsJson: String, sid: String) = withTry {
        val url = "$endpoint/bravaro/ajax.html"
        val body = HttpClient.QueryBuilder().apply {
            add("svc", "token/update")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response = client.postWithBody(url, body)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        ErrorParser.parseErrorFromResponse(response)?.let {
            return@withTry ApiResult<Unit>(it)
        }
        ApiResult<Unit>(Unit)
    }

    /**
     * Exchanges an auth hash for a session through svc=core/use_auth_hash, without a sid, and
     * reuses parseSession.
     */
    override fun useAuthHash(endpoint: String, paramsJson: String) = withTry {
        parseSession(
            client.postWithBody("$endpoint/bravaro/ajax.html", HttpClient.QueryBuilder().apply {
                add("svc", "core/use_auth_hash")
                add("params", paramsJson)
            })
        )
    }

    /**
     * Sends svc=token/list and expects a JSON array, returning only the first element's h:
     * [{"h":"a"},{"h":"b"}] gives "a", and a first element without h gives "".
     */
    override fun listTokens(endpoint: String, paramsJson: String, sid: String) = withTry {
        val url = "$endpoint/bravaro/ajax.html"
        val body = HttpClient.QueryBuilder().apply {
            add("svc", "token/list")
            add("params", paramsJson)
            add("sid", sid)
        }
        val response = client.postWithBody(url, body)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        val parsed = response.body?.let { JsonFieldReader.parseJson(it) }
        ErrorParser.parseError(parsed)?.let {
            return@withTry ApiResult<String>(it)
        }
        val array = parsed!!.asJsonArray
        // first() throws on an empty array, so an empty list does not become an empty string.
        val first = array.first().asJsonObject
        val result = if (first.has("h")) {
            first.get("h").asString
        } else {
            ""
        }
        ApiResult<String>(result)
    }

    /**
     * Sends a GET to /avl_evts with sid as the query rather than calling an ajax.html service; a
     * reply with no error yields Unit.
     */
    override fun logout(endpoint: String, sid: String) = withTry {
        val url = "$endpoint/avl_evts"
        val query = HttpClient.QueryBuilder().apply {
            add("sid", sid)
        }
        val response = client.getWithHeaders(url, query)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        ErrorParser.parseErrorFromResponse(response)?.let {
            return@withTry ApiResult<Unit>(it)
        }
        ApiResult<Unit>(Unit)
    }

    override fun logoutSession(endpoint: String, sid: String) = withTry {
        val url = "$endpoint/bravaro/ajax.html"
        val body = HttpClient.QueryBuilder().apply {
            // The svc value itself carries the text &params={}, so no separate params field is
            // added.
            add("svc", "core/logout&params={}")
            add("sid", sid)
        }
        val response = client.postWithBody(url, body)
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        ErrorParser.parseErrorFromResponse(response)?.let {
            return@withTry ApiResult<Unit>(it)
        }
        ApiResult<Unit>(Unit)
    }

    // Builds a Session from a login-style response; optional fields default to ""
    private fun parseSession(response: c0_2): ApiResult<Session> = withTry {
        // Here the body is parsed before the status check. An error reply from ErrorParser returns
        // before any field is read.
        val parsed = response.body?.let { JsonFieldReader.parseJson(it) }
        if (!response.isSuccessful) {
            throwForResponse(response)
        }
        ErrorParser.parseError(parsed)?.let {
            return@withTry ApiResult<Session>(it)
        }
        val objectEl = parsed!!.asJsonObject
        // eid, wsdk_version, tm, user and features are read without a presence check, so a reply
        // missing any of them throws instead of defaulting; tm is read as a Long, so "tm": 12345
        // becomes sessionStartTime 12345.
        val eid = objectEl.get("eid").asString
        val wsdkVersion = objectEl.get("wsdk_version").asString
        val tm = objectEl.get("tm").asLong
        // get returns null only when the key is absent, so only absence falls back to "". An
        // explicit JSON null comes back as JsonNull, and its asString throws.
        val localVersion = if (objectEl.get("local_version") == null) {
            ""
        } else {
            objectEl.get("local_version").asString
        }
        // Each mapper call gets a new Gson instance; the features object below is parsed the same
        // way.
        val item = ItemJsonMapper.parseItem(
            gson = Gson(),
            objectEl.get("user").asJsonObject
        )
        val baseUrl = if (objectEl.get("base_url") == null) {
            ""
        } else {
            objectEl.get("base_url").asString
        }
        val videoApiUrl = if (objectEl.get("video_service_url") == null) {
            ""
        } else {
            objectEl.get("video_service_url").asString
        }
        val gisGeocode = if (objectEl.get("gis_geocode") == null) {
            ""
        } else {
            objectEl.get("gis_geocode").asString
        }
        val gisRender = if (objectEl.get("gis_render") == null) {
            ""
        } else {
            objectEl.get("gis_render").asString
        }
        val features = FeaturesJsonMapper.parseFeatures(
            gson = Gson(),
            objectEl.get("features").asJsonObject
        )
        // Wire names change here: eid becomes sessionId, wsdk_version becomes ajaxVersion, tm
        // becomes sessionStartTime, video_service_url becomes videoApiUrl, and gis_sid becomes
        // gisSessionId, which defaults inline to "".
        val result = Session(
            sessionId = eid,
            ajaxVersion = wsdkVersion,
            localVersion = localVersion,
            sessionStartTime = tm,
            user = item,
            features = features,
            baseUrl = baseUrl,
            videoApiUrl = videoApiUrl,
            gisSessionId = if (objectEl.get("gis_sid") == null) {
                ""
            } else {
                objectEl.get("gis_sid").asString
            },
            gisGeocode = gisGeocode,
            gisRender = gisRender
        )
        ApiResult<Session>(result)
    }
}
