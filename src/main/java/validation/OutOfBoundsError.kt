package validation

/**
 * Fails when the text is not a number or the number lies outside min..max (both bounds allowed).
 */
class OutOfBoundsError(
    private val min: Double,
    private val max: Double,
    override val message: String
) : Validator {
    override fun isValid(value: String): Boolean {
        val number = value.trim().toDoubleOrNull() ?: return false
        return number in min..max
    }
}
