/*
 * Checks HttpClient.QueryBuilder's string form and how without() splits one pair off into its own
 * builder.
 */
package app.remote.http

import org.junit.Assert.assertEquals
import org.junit.Test

class HttpClientQueryBuilderTest {

    @Test
    fun keepsOrderAndDuplicatesAndEncodesOnlyWhenAsked() {
        val query = HttpClient.QueryBuilder().apply {
            add("svc", "core/search_items")
            add("params", "{\"a\":1}")
            add("name", "a b&c", encodeValue = true)
            add("name", "x")
        }
        // Pairs keep their insertion order and both name entries. Only the value marked for
        // encoding changes, space to + and & to %26, while the JSON and the slashes stay raw.
        assertEquals("?svc=core/search_items&params={\"a\":1}&name=a+b%26c&name=x", query.toString())
    }

    @Test
    fun withoutMovesThePairOutOfTheBuilder() {
        val query = HttpClient.QueryBuilder().apply {
            add("svc", "token/update")
            add("sid", "s1")
        }
        // without returns a new builder holding the removed pair, and the original loses that
        // pair.
        val svcOnly = query.without("svc")
        assertEquals("?svc=token/update", svcOnly.toString())
        assertEquals("?sid=s1", query.toString())
        // A key that is not there gives an empty builder and leaves the rest alone.
        assertEquals("", query.without("svc").toString())
        assertEquals("?sid=s1", query.toString())
    }
}
