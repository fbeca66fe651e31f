/*
 * Root of the HTTP status exceptions; its message becomes the exception message.
 */
package app.remote.http

open class HttpException(private val code: Int, message: String) : Exception(message)
