/*
 * Declares a single-value Event2 that screens exchange when content is hidden.
 */
package app.visibility

import appupdate.Event2

/**
 * Sent between screens when the monitoring list's content visibility changed: after Hidden the
 * unit and group lists drop their rows and load again.
 */
enum class VisibilityEvent : Event2 {
    Hidden,
}
