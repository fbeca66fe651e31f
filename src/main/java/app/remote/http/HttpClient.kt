package app.remote.http

import com.google.gson.JsonObject
import java.io.IOException
import java.net.URLEncoder
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Two clients are held so that long-running posts can opt into a longer timeout without changing
 * the default client used by every other call.
 */
class HttpClient(private val client: OkHttpClient, private val clientWithLongTimeOut: OkHttpClient) {

    /**
     * Collects key/value pairs in insertion order; duplicates are kept, so adding the same key
     * twice sends it twice.
     */
    class QueryBuilder {
        private val params = mutableListOf<Pair<String, String>>()
        /** The pairs whose values add stored encoded (by identity), which toBody sends as they are. */
        private val encodedPairs = mutableListOf<Pair<String, String>>()

        private fun encode(s: String) = URLEncoder.encode(s, "UTF-8")

        private fun formatPair(pair: Pair<String, String>): String {
            return "${pair.first}=${pair.second}"
        }

        // Moves the parameter with the given key into a new builder and removes it from this one
        fun without(key: String): QueryBuilder = params.find { it.first == key }?.let {
            QueryBuilder().apply {
                add(it.first, it.second)
                this@QueryBuilder.params.remove(it)
            }
        } ?: QueryBuilder()

        /**
         * Values are stored already encoded when asked, so toString and toBody never encode them
         * again; keys are never encoded.
         */
        fun add(key: String, value: String, encodeValue: Boolean = false) {
            params.add(Pair(key, if (encodeValue) encode(value) else value).also { if (encodeValue) encodedPairs.add(it) })
        }

        fun toBody(): RequestBody {
            val builder = FormBody.Builder()
            params.forEach { pair ->
                if (encodedPairs.any { it === pair }) builder.addEncoded(pair.first, pair.second) else builder.add(pair.first, pair.second)
            }
            return builder.build()
        }

        override fun toString(): String {
            // Produces "" for no params, otherwise a leading "?" then "&"-joined pairs, e.g.
            // "?a=1&b=2".
            var result = ""
            params.forEachIndexed { i, pair ->
                val separator = if (i == 0) "?" else "&"
                val pairString = formatPair(pair)
                result += "$separator$pairString"
            }
            return result
        }
    }

    @Suppress("SameParameterValue")
    fun getWithHeaders(url: String, query: QueryBuilder? = null, authorization: String? = null): Response {
        return Request.Builder().apply {
            // Every parameter goes into the query string, and the caller's builder is left
            // unchanged.
            query?.let { url(url + it) } ?: url(url)
            // This builder call is given null.
            tag(null)
            if (authorization != null) {
                addHeader("cache-control", "no-cache")
                addHeader("Authorization", authorization)
            }
        }.build().let { client.newCall(it).execute() }
    }

    @Suppress("SameParameterValue")
    fun getWithQuery(url: String, query: QueryBuilder? = null, authorization: String? = null): Response {
        return Request.Builder().apply {
            // As in getWithHeaders, every parameter goes into the query string and the caller's
            // builder is left unchanged.
            url(url + (query ?: ""))
            if (authorization != null) addHeader("Authorization", authorization)
        }.build().let { client.newCall(it).execute() }
    }

    fun postWithBody(url: String, query: QueryBuilder? = null, authorization: String? = null, longTimeout: Boolean = false): Response {
        return Request.Builder().apply {
            // After without("svc"), the remaining parameters are sent as the form body on the next
            // line, so each parameter appears in only one place.
            query?.let { url(url + it.without("svc")) } ?: url(url)
            // With no query an empty zero-length body is still attached, so the request is always
            // sent with a body.
            post(query?.toBody() ?: ByteArray(0).toRequestBody(null, 0, 0))
            if (authorization != null) {
                addHeader("cache-control", "no-cache")
                addHeader("Authorization", authorization)
            }
        }.build().let { (if (!longTimeout) client else clientWithLongTimeOut).newCall(it).execute() }
    }

    /** Form post of the query (svc in the URL, the rest in the body) with the default timeout. */
    fun post(url: String, query: QueryBuilder): Response = postWithBody(url, query)

    fun postJson(url: String, json: JsonObject?, authorization: String?): Response {
        // A null json becomes the text "null" through toString, so the body is never empty.
        return json.toString().toRequestBody(null).let { body ->
            Request.Builder().apply {
                url(url)
                post(body)
                authorization?.let {
                    addHeader("cache-control", "no-cache")
                    addHeader("Authorization", it)
                }
            }.build().let { client.newCall(it).execute() }
        }
    }

    @Throws(IOException::class)
    fun getRedirectLocation(url: String, query: QueryBuilder? = null, authorization: String? = null): String {
        // A fresh client is built with both redirect switches off so the 3xx response itself comes
        // back and its Location header can be read.
        val noRedirectClient = OkHttpClient().newBuilder().followRedirects(false).followSslRedirects(false).build()
        val response = Request.Builder().apply {
            url(url + if (query != null) query.toString() else "")
            authorization?.let { addHeader("Authorization", it) }
        }.build().let { noRedirectClient.newCall(it).execute() }

        // Returns "" when the response has no Location header, instead of null. The response is
        // closed once the header is read.
        return response.use { it.header("Location").orEmpty() }
    }

    fun delete(url: String, authorization: String? = null): Response {
        return Request.Builder().apply {
            url(url)
            delete()
            authorization?.let { addHeader("Authorization", it) }
        }.build().let { client.newCall(it).execute() }
    }
}
