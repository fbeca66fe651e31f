/*
 * Base for 5xx errors, also thrown for 5xx codes without a subclass.
 */
package app.remote.http

open class ServerException(code: Int, message: String) : HttpException(code, message)
