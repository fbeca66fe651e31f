/*
 * Requests unit positions for a time range and duration in the user's language. It then returns
 * the sensor history for the same range, duration and quality on the right.
 */
package app.video.usecase

import app.service.SensorRepository
import app.service.UnitRepository
import app.service.UserPreferences
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class SendVideoCommandUseCase(
    private val commandRepository: SensorRepository,
    private val itemRepository: UnitRepository,
    private val sessionRepository: UserPreferences
) : UseCase<Any>() {

    /**
     * All four stay null until withParams sets them, and execute unwraps each with !!.
     */
    private var fromTime: Long? = null
    private var toTime: Long? = null
    private var duration: Long? = null
    private var quality: Int? = null

    override suspend fun execute(): Either<Failure, Any> {
        val language = sessionRepository.getUserLanguage()
        // The position request runs first and its result is not used. Only the sensor history
        // comes back.
        itemRepository.getUnitPositions(language, fromTime!!, toTime!!, duration!!)
        return commandRepository.getSensorHistory(fromTime!!, toTime!!, duration!!, quality!!).right()
    }

    fun withParams(
        fromTime: Long,
        toTime: Long,
        duration: Long,
        quality: Int
    ): SendVideoCommandUseCase {
        // Returns the same instance, so setting the parameters can chain straight into running the
        // use case.
        return this.apply {
            this.fromTime = fromTime
            this.toTime = toTime
            this.duration = duration
            this.quality = quality
        }
    }
}
