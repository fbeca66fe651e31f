/*
 * Fixed 401 client exception that throwForResponse raises for Unauthorized.
 */
package app.remote.http

class UnauthorizedException : ClientErrorException(401, "401 Unauthorized") {
    companion object
}
