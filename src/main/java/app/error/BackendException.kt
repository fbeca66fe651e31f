package app.error

/**
 * An error the server reported in a reply body ({"error": code, "reason": text}), with its code.
 */
class BackendException(val code: Int, message: String) : Exception(message)
