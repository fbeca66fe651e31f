/*
 * Fixed 400 client exception that throwForResponse raises for Bad Request.
 */
package app.remote.http

class BadRequestException : ClientErrorException(400, "400 Bad Request") {
    companion object
}
