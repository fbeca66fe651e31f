/*
 * Sends the screen name stored by setScreenName to AnalyticsTracker.trackScreen and returns
 * Right(Unit).
 */
package app.interactor

import app.service.AnalyticsTracker
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class TrackScreenView(private val analyticsRepository: AnalyticsTracker) : UseCase<Unit>() {

    /**
     * Reading this before setScreenName has run throws, so the setter must be called before
     * execute.
     */
    private lateinit var screenName: String

    override suspend fun execute(): Either<Failure, Unit> {
        analyticsRepository.trackScreen(screenName)
        return right(Unit)
    }

    fun setScreenName(screenName: String) = apply {
        this.screenName = screenName
    }
}
