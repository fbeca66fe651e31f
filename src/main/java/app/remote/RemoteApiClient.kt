/*
 * Sends single requests to the ajax endpoint and turns the replies into ApiResult values. Each
 * single call appends "/bravaro/ajax.html" to the given base URL and posts the svc name, the
 * params string and sid through the shared HttpClient. A non-successful HTTP response goes to
 * throwForResponse, and the body is then parsed inline or by ResponseParser or
 * ResourceDataListParser. All of this runs inside withTry. updateNotifications sends nothing
 * itself; it only collects one batch call per params object.
 */
package app.remote

import app.batch.BatchBuilder
import app.item.json.ResourceDataListParser
import app.item.json.parseBody
import app.remote.http.ApiResult
import app.remote.http.ErrorParser
import app.remote.http.GsonResponseParser
import app.remote.http.HttpClient
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalberix.bravaro.data.model.ResourceData
import com.jalberix.bravaro.data.repository.notification.NotificationTemplateDetailed
import com.jalberix.bravaro.remote.model.MobileAppModel

class RemoteApiClient(
    private val client: app.remote.http.HttpClient
) : app.remote.http.BaseApiService(), RemoteApi {
    override fun updateMobileApp(endpoint: String, paramsJson: String, sid: String): ApiResult<MobileAppModel> {
        return withTry {
            val url = endpoint + "/bravaro/ajax.html"
            val query = HttpClient.QueryBuilder()
            query.add("svc", "user/update_mobile_app")
            query.add("params", paramsJson)
            query.add("sid", sid)
            // Unlike the other calls, this one parses the body before it checks the HTTP status.
            val response = client.postWithBody(url, query)
            val json = response.body?.let { body ->
                parseBody(body)
            }
            if (!response.isSuccessful) {
                throwForResponse(response)
            }
            // Indexes 0 and 1 are both read, so the reply must be a JSON array of at least two
            // elements.
            val jsonArray = json!!.asJsonArray
            // A null second element means only the first value (the id) is available
            var mobileApp = if (!jsonArray[1].isJsonNull) {
                Gson().fromJson(
                    jsonArray[1].asJsonObject, object : com.google.gson.reflect.TypeToken<MobileAppModel?>() {}.type
                )
            } else {
                MobileAppModel(jsonArray[0].asLong)
            }
            ApiResult(mobileApp!!)
        }
    }

    override fun updateNotification(endpoint: String, paramsJson: String, sid: String): ApiResult<Unit> {
        return withTry {
            val url = endpoint + "/bravaro/ajax.html"
            val query = HttpClient.QueryBuilder()
            query.add("svc", "resource/update_notification")
            query.add("params", paramsJson)
            query.add("sid", sid)
            val response = client.postWithBody(url, query)
            if (!response.isSuccessful) {
                throwForResponse(response)
            }
            val json = response.body?.let { body ->
                parseBody(body)
            }
            // A successful HTTP response can still carry an error in its body; when parseError
            // finds one, that error is returned in place of Unit.
            val error = ErrorParser.parseError(json)
            if (error != null) {
                ApiResult(error)
            } else {
                ApiResult(Unit)
            }
        }
    }

    override fun updateDataFlags(
        resourceId: Long,
        apiUrl: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<ResourceData>> {
        return withTry {
            // The base comes from apiUrl here, and resourceId is not added to the query; it only
            // goes to the parser.
            val url = apiUrl + "/bravaro/ajax.html"
            val query = HttpClient.QueryBuilder()
            query.add("svc", "core/update_data_flags")
            query.add("params", paramsJson)
            query.add("sid", sid)
            val response = client.postWithBody(url, query)
            if (!response.isSuccessful) {
                throwForResponse(response)
            }
            ResourceDataListParser(Gson(), resourceId).parseResponse(response)
        }
    }

    override fun getNotificationTemplates(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<List<NotificationTemplateDetailed>> {
        return withTry {
            val url = endpoint + "/bravaro/ajax.html"
            val query = HttpClient.QueryBuilder()
            query.add("svc", "resource/get_notification_data")
            query.add("params", paramsJson)
            query.add("sid", sid)
            val response = client.postWithBody(url, query)
            if (!response.isSuccessful) {
                throwForResponse(response)
            }
            // Error detection and the mapping of the array happen in ResponseParser; this method
            // only builds and sends the request.
            ResponseParser.parseNotificationTemplatesDetailed(response)
        }
    }

    override fun updateNotifications(params: List<JsonObject>): app.batch.BatchBuilder {
        // Nothing is sent here. One batch call is added per params object, in list order, and each
        // has its own parser, so an empty list yields an empty builder.
        val builder = BatchBuilder()
        params.forEach { param ->
            builder.addCall(
                "resource/update_notification",
                param,
                GsonResponseParser(Gson())
            )
        }
        return builder
    }
}
