package app.remote.http

import com.google.gson.JsonObject
import java.io.IOException
import java.net.URLEncoder
import kt.a0_2
import kt.b0_2
import kt.c0_2
import kt.s_2
import kt.y_2

/**
 * Two clients are held so that long-running posts can opt into a longer timeout without changing
 * the default client used by every other call.
 */
class HttpClient(private val client: y_2, private val clientWithLongTimeOut: y_2) {

    /**
     * Collects key/value pairs in insertion order; duplicates are kept, so adding the same key
     * twice sends it twice.
     */
    class QueryBuilder {
        private val params = mutableListOf<Pair<String, String>>()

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
         * Values are stored already encoded when asked, so toString and toBody never encode again;
         * keys are never encoded.
         */
        fun add(key: String, value: String, encodeValue: Boolean = false) {
            params.add(Pair(key, if (encodeValue) encode(value) else value))
        }

        fun toBody(): b0_2 {
            val builder = s_2.a_2()
            params.forEach { pair -> builder.a(pair.first, pair.second) }
            return builder.b()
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
    fun getWithHeaders(url: String, query: QueryBuilder? = null, authorization: String? = null): c0_2 {
        return a0_2.a_2().apply {
            // The "svc" pair is split off into a separate builder and appended to the URL, so only
            // that pair goes in the query; this also removes it from the caller's builder.
            query?.let { i(url + it.without("svc")) } ?: i(url)
            // This builder call is given null.
            c(null)
            if (authorization != null) {
                a("cache-control", "no-cache")
                a("Authorization", authorization)
            }
        }.b().let { client.b(it).e() }
    }

    @Suppress("SameParameterValue")
    fun getWithQuery(url: String, query: QueryBuilder? = null, authorization: String? = null): c0_2 {
        return a0_2.a_2().apply {
            // Unlike getWithHeaders, every parameter goes into the query string and the caller's
            // builder is left unchanged.
            i(url + (query ?: ""))
            if (authorization != null) a("Authorization", authorization)
        }.b().let { client.b(it).e() }
    }

    fun postWithBody(url: String, query: QueryBuilder? = null, authorization: String? = null, longTimeout: Boolean = false): c0_2 {
        return a0_2.a_2().apply {
            // After without("svc"), the remaining parameters are sent as the form body on the next
            // line, so each parameter appears in only one place.
            query?.let { i(url + it.without("svc")) } ?: i(url)
            // With no query an empty zero-length body is still attached, so the request is always
            // sent with a body.
            g(query?.toBody() ?: b0_2.a.e(ByteArray(0), null, 0, 0))
            if (authorization != null) {
                a("cache-control", "no-cache")
                a("Authorization", authorization)
            }
        }.b().let { (if (!longTimeout) client else clientWithLongTimeOut).b(it).e() }
    }

    fun postJson(url: String, json: JsonObject?, authorization: String?): c0_2 {
        // A null json becomes the text "null" through toString, so the body is never empty.
        return b0_2.a.f(json.toString(), null).let { body ->
            a0_2.a_2().apply {
                i(url)
                g(body)
                authorization?.let {
                    a("cache-control", "no-cache")
                    a("Authorization", it)
                }
            }.b().let { client.b(it).e() }
        }
    }

    @Throws(IOException::class)
    fun getRedirectLocation(url: String, query: QueryBuilder? = null, authorization: String? = null): String {
        // A fresh client is built with both redirect switches off so the 3xx response itself comes
        // back and its Location header can be read.
        val noRedirectClient = y_2().A().f(false).g(false).b()
        val response = a0_2.a_2().apply {
            i(url + if (query != null) query.toString() else "")
            authorization?.let { a("Authorization", it) }
        }.b().let { noRedirectClient.b(it).e() }

        // Returns "" when the response has no Location header, instead of null.
        return response.r("Location").orEmpty()
    }
}
