/*
 * Use case that fetches positions between two times, limited by a count.
 */
package app.interactor

import app.service.PositionRepository
import com.jalberix.bravaro.domain.entities.Position
import util.result.UseCase
import util.result.right

class GetEvents(private val eventsRepository: PositionRepository) :
    UseCase<List<Position>>() {
    private var count: Long? = null
    private var toTime: Long? = null
    private var fromTime: Long? = null

    override suspend fun execute() = try {
        val points = eventsRepository.getPositions(fromTime!!, toTime!!, count!!)
        right(points.orEmpty().toList())
    } catch (ex: Exception) {
        right(emptyList())
    }

}
