/*
 * Fixed 503 server exception that throwForResponse raises for Service Unavailable.
 */
package app.remote.http

class ServiceUnavailableException : ServerException(503, "503 Service Unavailable") {
    companion object
}
