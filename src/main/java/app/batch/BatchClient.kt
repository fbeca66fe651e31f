/*
 * Declares sending a built batch for a session and returning the parsed results.
 */
package app.batch

import app.remote.http.ApiResult

interface BatchClient {
    fun sendBatch(baseUrl: String, batchBuilder: BatchBuilder, sid: String): ApiResult<BatchResults>
}
