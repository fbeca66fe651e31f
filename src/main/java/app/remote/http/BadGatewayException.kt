/*
 * Fixed 502 server exception that throwForResponse raises for Bad Gateway.
 */
package app.remote.http

class BadGatewayException : ServerException(502, "502 Bad Gateway") {
    companion object
}
