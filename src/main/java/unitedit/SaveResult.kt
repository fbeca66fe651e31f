/*
 * Outcome of the unit edit screen, passed back when it closes.
 */
package unitedit

enum class SaveResult {
    WITHOUT_SAVE,
    SAVED_SUCCESSFULLY,
    ERROR
}
