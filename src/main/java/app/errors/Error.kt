package app.errors

/**
 * The use case failure type under the spelling the track player's handlers use; the same class as
 * app.error.Error.
 */
typealias Error = app.error.Error
