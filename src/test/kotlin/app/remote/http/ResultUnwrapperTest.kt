/*
 * Checks how error replies become BackendException. ErrorParser.parseError finds an error object
 * in a reply body, and unwrapOrThrow either returns an ApiResult's value or throws with a message
 * chosen by the error code.
 */
package app.remote.http

import app.error.BackendException
import com.google.gson.JsonParser
import com.jalberix.bravaro.remote.model.Error
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test

class ResultUnwrapperTest {

    /**
     * A subclass whose only job is to call unwrapOrThrow from the tests.
     */
    private class Unwrapper : ResultUnwrapper() {
        fun <T> unwrap(result: ApiResult<T>): T = result.unwrapOrThrow()
    }

    /**
     * Returns the exception that unwrapOrThrow throws. fail reports a missing throw.
     */
    private fun backendError(result: ApiResult<*>): BackendException {
        try {
            Unwrapper().unwrap(result)
        } catch (e: BackendException) {
            return e
        }
        fail("no BackendException")
        // Kotlin sees fail as returning Unit, so this throw is what lets the function end without
        // a return value.
        throw AssertionError()
    }

    @Test
    fun errorObjectInReplyBodyIsParsed() {
        val error = ErrorParser.parseError(JsonParser.parseString("{\"error\":8,\"reason\":\"bad\"}"))
        assertEquals(Error(8, "bad"), error)
        // A missing reason becomes an empty string.
        assertEquals(Error(1011, ""), ErrorParser.parseError(JsonParser.parseString("{\"error\":1011}")))
        // 0 and a reply without "error" are not errors; neither is an array reply.
        assertNull(ErrorParser.parseError(JsonParser.parseString("{\"error\":0}")))
        assertNull(ErrorParser.parseError(JsonParser.parseString("{\"eid\":\"x\"}")))
        assertNull(ErrorParser.parseError(JsonParser.parseString("[{\"error\":1}]")))
    }

    @Test
    fun knownCodesGetFixedMessagesOthersKeepTheServerReason() {
        val bad = backendError(ApiResult<String>(Error(8, "server text")))
        assertEquals(8, bad.code)
        // Codes 8 and 1011 ignore the server's reason and use fixed English text.
        assertEquals("Invalid user name or password", bad.message)

        val expired = backendError(ApiResult<String>(Error(1011, "")))
        assertEquals("Your IP has changed or session has expired", expired.message)

        val other = backendError(ApiResult<String>(Error(12, "Unit is busy")))
        assertEquals(12, other.code)
        assertEquals("Unit is busy", other.message)
    }

    @Test
    fun successGivesTheValue() {
        assertEquals("h", Unwrapper().unwrap(ApiResult("h")))
    }
}
