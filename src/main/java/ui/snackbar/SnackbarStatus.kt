/*
 * Severity of a snackbar message, which AppSnackbar maps to a background colour.
 */
package ui.snackbar

enum class SnackbarStatus {
    INFO,
    ERROR
}
