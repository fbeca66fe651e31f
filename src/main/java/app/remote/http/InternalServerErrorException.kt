/*
 * Fixed 500 server exception that throwForResponse raises for Internal Server Error.
 */
package app.remote.http

class InternalServerErrorException : ServerException(500, "500 Internal Server Error") {
    companion object
}
