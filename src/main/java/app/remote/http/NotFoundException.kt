/*
 * Fixed 404 client exception that throwForResponse raises for Not Found.
 */
package app.remote.http

class NotFoundException : ClientErrorException(404, "404 Not Found") {
    companion object
}
