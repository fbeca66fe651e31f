/*
 * Logs an AnalyticsEvent through AnalyticsTracker in one of two ways. Through the UseCase path,
 * setEvent stores the event and execute logs it. Through postEvent, the event is logged directly
 * in a coroutine launched on the base class scope, without using the stored field.
 */
package app.interactor

import app.service.AnalyticsTracker
import com.jalberix.bravaro.domain.entities.AnalyticsEvent
import kotlinx.coroutines.launch
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class AnalyticsPostEvent(private val analyticsRepository: AnalyticsTracker) : UseCase<Unit>() {

    /**
     * Must be set by setEvent before execute runs, or reading it throws.
     */
    private lateinit var event: AnalyticsEvent

    override suspend fun execute(): Either<Failure, Unit> {
        analyticsRepository.logEvent(event)
        return right(Unit)
    }

    fun postEvent(analyticsEvent: AnalyticsEvent) {
        scope.launch {
            asFlow {
                analyticsRepository.logEvent(analyticsEvent)
            }.collect {}
        }
    }

    fun setEvent(event: AnalyticsEvent) = apply {
        this.event = event
    }
}
