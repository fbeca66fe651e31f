/*
 * Checks how ReportTemplateDetailsParser turns a server reply into templates with their bindings,
 * or into an error object when the server reports one. The reply is a JSON array of templates, and
 * each template's "p" field holds a second JSON document as a string. Each test builds the reply
 * with Gson's JsonParser and reads either the result's value or its error.
 */
package app.report

import com.google.gson.Gson
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ReportTemplateDetailsParserTest {

    private val parser = ReportTemplateDetailsParser(Gson())

    @Test
    fun templatesComeWithTheObjectsTheyAreBoundTo() {
        val reply = JsonParser.parseString(
            """[{"id": 1, "n": "Trips and stops", "ct": "avl_unit", "p": "{\"bind\":{\"avl_unit\":[301,302,303]}}"},
                {"id": 2, "n": "Speeding", "ct": "avl_unit", "p": "{\"bind\":{\"avl_unit\":[301],\"avl_geozone\":[\"200_1\"]},\"bindGr\":[401]}"}]"""
        )

        // The avl_unit and avl_geozone lists in "bind" are expected to land in unitBindings and
        // geoFencesBinding, and the bindGr list in unitsByGroupBindings. A binding kind the
        // template does not list stays null rather than empty.
        val templates = parser.parseJson(reply).value!!

        assertEquals(listOf("Trips and stops", "Speeding"), templates.map { it.name })
        assertEquals(listOf(301L, 302L, 303L), templates[0].bindings.unitBindings)
        assertNull(templates[0].bindings.unitsByGroupBindings)
        assertEquals(listOf(401L), templates[1].bindings.unitsByGroupBindings)
        assertEquals(listOf("200_1"), templates[1].bindings.geoFencesBinding)
        assertNull(templates[1].bindings.groupBindings)
    }

    @Test
    fun unreadableUnitIdIsSkippedButTheRestAreKept() {
        val reply = JsonParser.parseString(
            """[{"id": 3, "n": "Fuel", "ct": "avl_unit", "p": "{\"bind\":{\"avl_unit\":[301,\"x\",302]},\"bindGr\":[]}"}]"""
        )

        // An id of "x" among numbers drops only that entry. An empty bindGr array yields null, so
        // empty and absent read the same to callers.
        val template = parser.parseJson(reply).value!!.single()

        assertEquals(listOf(301L, 302L), template.bindings.unitBindings)
        assertNull(template.bindings.unitsByGroupBindings)
    }

    @Test
    fun serverErrorIsReturnedAsError() {
        // A top-level object with an error field takes the error path: its number becomes the
        // error code and no value is set.
        val result = parser.parseJson(JsonParser.parseString("""{"error": 4, "reason": "Invalid input"}"""))

        assertEquals(4, result.error!!.code)
        assertNull(result.value)
    }
}
