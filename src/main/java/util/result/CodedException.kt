package util.result

/**
 * An exception with an optional error code.
 */
open class CodedException(
    val code: Int = 0,
    message: String = "",
) : Exception(message)
