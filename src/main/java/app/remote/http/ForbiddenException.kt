/*
 * Fixed 403 client exception that throwForResponse raises for Forbidden.
 */
package app.remote.http

class ForbiddenException : ClientErrorException(403, "403 Forbidden") {
    companion object
}
