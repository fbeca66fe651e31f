/*
 * Declares one remote call taking endpoint, JSON parameters and sid, returning ApiResult<Unit>.
 */
package app.remote.user

import app.remote.http.ApiResult

interface UpdatePasswordService {
    fun updatePassword(
        endpoint: String,
        paramsJson: String,
        sid: String
    ): ApiResult<Unit>
}
