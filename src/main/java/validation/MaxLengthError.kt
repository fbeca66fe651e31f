package validation

/**
 * Fails when the text is longer than maxLength characters.
 */
class MaxLengthError(private val maxLength: Int, override val message: String) : Validator {
    override fun isValid(value: String): Boolean = value.length <= maxLength
}
