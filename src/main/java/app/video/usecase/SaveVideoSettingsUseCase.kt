/*
 * Writes a unit's tags, given as triples of two ints and a string, through the unit repository,
 * then returns Unit on the right.
 */
package app.video.usecase

import app.service.UnitRepository
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class SaveVideoSettingsUseCase(
    private val itemRepository: UnitRepository
) : UseCase<Unit>() {

    /**
     * Both stay null until withParams sets them. execute unwraps them with !!, so it must not run
     * first.
     */
    private var unitId: Long? = null
    private var settings: List<Triple<Int, Int, String>>? = null

    override suspend fun execute(): Either<Failure, Unit> {
        itemRepository.setUnitTags(unitId!!, settings!!)
        return Unit.right()
    }

    fun withParams(
        unitId: Long,
        settings: List<Triple<Int, Int, String>>
    ) = this.apply {
        this.unitId = unitId
        this.settings = settings
    }
}
