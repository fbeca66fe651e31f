/*
 * Base for 4xx errors, also thrown for 4xx codes without a subclass.
 */
package app.remote.http

open class ClientErrorException(code: Int, message: String) : HttpException(code, message)
