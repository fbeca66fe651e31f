/*
 * Gives API services shared error handling. withTry runs a call, logs any exception and rethrows
 * it, with Gson parse failures replaced by ResponseParseException. throwForResponse closes a
 * failed response and throws an HttpException subtype chosen by its status code.
 */
package app.remote.http

import android.util.Log
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import okhttp3.Response as c0_2

open class BaseApiService {

    protected fun mapException(exception: Exception): Exception {
        return when (exception) {
            is JsonParseException,
            is JsonSyntaxException -> ResponseParseException()

            else -> exception
        }
    }

    protected fun throwForResponse(response: c0_2): Nothing {
        val code = response.code
        val message = response.message

        // Code and message are read before the response is closed, so they stay available for the
        // thrown exception.
        response.close()

        // Exact codes get fixed subclasses first, and other codes fall to ranges: 418 gives
        // ClientErrorException(418, message), 302 a plain HttpException.
        throw when (code) {
            400 -> BadRequestException()
            401 -> UnauthorizedException()
            403 -> ForbiddenException()
            404 -> NotFoundException()
            500 -> InternalServerErrorException()
            502 -> BadGatewayException()
            503 -> ServiceUnavailableException()
            504 -> GatewayTimeoutException()
            in 400..499 -> ClientErrorException(code, message)
            in 500..599 -> ServerException(code, message)
            else -> HttpException(code, message)
        }
    }

    protected fun <T> withTry(body: () -> T): T {
        return try {
            body()
        } catch (e: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", e)
            throw mapException(e)
        }
    }
}
