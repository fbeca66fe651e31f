/*
 * Sends the whole batch as one GET to the ajax endpoint, with service core/batch, the builder's
 * JSON as params and the session id. A non-success status goes to throwForResponse. Otherwise an
 * error parsed from the body becomes the result. If there is none, the replies are parsed into the
 * builder's own BatchResults, which is returned.
 */
package app.batch

import app.item.json.JsonFieldReader
import app.remote.http.ApiResult
import app.remote.http.BaseApiService
import app.remote.http.ErrorParser
import app.remote.http.HttpClient

class BravaroBatchClient constructor(
    private val client: HttpClient,
) : BaseApiService(),
    BatchClient {
    override fun sendBatch(baseUrl: String, batchBuilder: BatchBuilder, sid: String): ApiResult<BatchResults> =
        withTry {

            val apiUrl = "$baseUrl/bravaro/ajax.html"

            val query = HttpClient.QueryBuilder().apply {
                add("svc", "core/batch")
                add("params", batchBuilder.toJson())
                add("sid", sid)
            }

            val response = client.getWithQuery(apiUrl, query)
            val body = response.body
            val root = body?.let { JsonFieldReader.readJson(it) }

            if (!response.isSuccessful) {
                throwForResponse(response)
            }

            ErrorParser.parseError(root)?.let { ApiResult(it) }
                ?: run {
                    batchBuilder.getResults().parseResponses(root!!)
                    ApiResult(batchBuilder.getResults())
                }
        }
}
