/*
 * Returns getGeoFenceIds, with the second argument fixed to true, as a right result; the first
 * comes from setCachedValue or else from isTrackVisible, read once and then cached.
 */
package app.task

import app.error.Error
import app.service.UserPreferences
import util.result.Either
import util.result.UseCase
import util.result.right

class SessionRefreshTask(
    private val session: UserPreferences
) : UseCase<List<Long?>>() {

    private var isDarkMode: Boolean? = null

    fun setCachedValue(value: Boolean?): SessionRefreshTask {
        isDarkMode = value
        return this
    }

    override suspend fun execute(): Either<Error, List<Long?>> =
        right(session.getGeoFenceIds(
            isDarkMode ?: session.isTrackVisible().also { isDarkMode = it },
            true
        ))
}
