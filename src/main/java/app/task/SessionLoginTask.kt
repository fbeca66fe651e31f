/*
 * Returns getVisibleGeoFenceIds as a right result; its Boolean argument comes from setCachedValue,
 * or else from isTrackVisible, which is read once and cached until setCachedValue(null).
 */
package app.task

import app.error.Error
import app.service.UserPreferences
import util.result.Either
import util.result.UseCase
import util.result.right

class SessionLoginTask(
    private val session: UserPreferences
) : UseCase<List<Long?>>() {

    private var isDarkMode: Boolean? = null

    fun setCachedValue(value: Boolean?): SessionLoginTask {
        isDarkMode = value
        return this
    }

    override suspend fun execute(): Either<Error, List<Long?>> =
        right(session.getVisibleGeoFenceIds(
            isDarkMode ?: session.isTrackVisible().also { isDarkMode = it }
        ))
}
