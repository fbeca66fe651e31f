/*
 * Sorts a typed unit name into one of three states. The forbidden-character check runs first, so
 * "a{bcdef" is INCORRECT even though it is long enough. "  ab  " trims to "ab", which has two
 * characters, so it is SHORT.
 */
package unitedit

/**
 * The rule for a unit's name, checked as the user types it in the unit editor: at least
 * [MIN_LENGTH] characters (spaces at the ends not counted, as the server trims them) and none of
 * the characters the server does not take in item names.
 */
object UnitNameValidation {

    enum class UnitNameState {
        VALID,

        /** Fewer than [MIN_LENGTH] characters. */
        SHORT,

        /** Holds a character the server refuses in item names. */
        INCORRECT
    }

    const val MIN_LENGTH = 4

    private const val FORBIDDEN_CHARACTERS = "\"{}\\"

    fun validate(name: String): UnitNameState = when {
        name.any { it in FORBIDDEN_CHARACTERS } -> UnitNameState.INCORRECT
        name.trim().length < MIN_LENGTH -> UnitNameState.SHORT
        else -> UnitNameState.VALID
    }
}
