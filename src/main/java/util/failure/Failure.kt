package util.failure

/**
 * The use case failure type; the same class as app.error.Error.
 */
typealias Failure = app.error.Error
