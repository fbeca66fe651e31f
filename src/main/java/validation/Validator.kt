package validation

/**
 * A rule that the text entered in a command form field must pass; message is shown when it fails.
 */
interface Validator {
    val message: String

    fun isValid(value: String): Boolean
}
