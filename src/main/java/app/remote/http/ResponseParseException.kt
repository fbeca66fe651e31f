/*
 * Thrown by withTry in place of Gson parse exceptions, with a default message.
 */
package app.remote.http

class ResponseParseException(
    message: String = "Can't parse response",
    cause: Exception? = null,
) : Exception(message, cause)
