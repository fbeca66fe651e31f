/*
 * Fixed 504 server exception that throwForResponse raises for Gateway Timeout.
 */
package app.remote.http

class GatewayTimeoutException : ServerException(504, "504 Gateway Timeout") {
    companion object
}
