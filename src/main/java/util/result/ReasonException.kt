package util.result

/**
 * An exception that carries a [code] and a human-readable [reason].
 */
class ReasonException(
    private val code: Int,
    val reason: String,
) : Exception()
