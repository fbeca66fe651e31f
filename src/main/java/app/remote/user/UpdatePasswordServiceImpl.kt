/*
 * Sends the password update as a POST with svc, params and sid query fields to a fixed ajax path
 * under the given endpoint, all inside withTry. A non-success HTTP status is handed to
 * throwForResponse. Otherwise the body is read as JSON and passed to ErrorParser, and an error it
 * reports becomes the result in place of Unit.
 */
package app.remote.user

import app.item.json.JsonFieldReader
import app.remote.http.ApiResult
import app.remote.http.BaseApiService
import app.remote.http.ErrorParser
import app.remote.http.HttpClient
import okhttp3.Response as c0_2

class UpdatePasswordServiceImpl(
    private val client: HttpClient
) : BaseApiService(),
    UpdatePasswordService {

    override fun updatePassword(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<Unit> = withTry {
        val url = "$endpoint/bravaro/ajax.html"
        val query = HttpClient.QueryBuilder().apply {
            add("svc", "user/update_password")
            add("params", paramsJson)
            add("sid", sid)
        }

        val response: c0_2 = client.postWithBody(url, query)

        if (!response.isSuccessful) {
            throwForResponse(response)
        }

        // A missing body leaves body null, and that null is passed to ErrorParser.parseError as
        // is.
        val body = response.body?.let(JsonFieldReader::readJson)
        val error = ErrorParser.parseError(body)
        if (error != null) {
            return@withTry ApiResult(error)
        }

        ApiResult(Unit)
    }
}
