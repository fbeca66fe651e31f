package validation

/**
 * Fails for a field left empty (only spaces count as empty too).
 */
class EmptyFieldError(override val message: String) : Validator {
    override fun isValid(value: String): Boolean = value.isNotBlank()
}
