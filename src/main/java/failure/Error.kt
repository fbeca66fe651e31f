package failure

/**
 * The use case failure type; the same class as app.error.Error.
 */
typealias Error = app.error.Error
