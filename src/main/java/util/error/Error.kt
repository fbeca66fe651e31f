package util.error

/**
 * The use case failure type under the spelling some use cases import; the same class as
 * app.error.Error.
 */
typealias Error = app.error.Error
