package commands

import app.error.Error
import app.service.SensorRepository
import app.service.UnitRepository
import util.result.Either
import util.result.UseCase

/**
 * The commands the units accept that the user may run on them (all the command's access bits in
 * the user's access level on the unit), each name once, in the units' order: the list a unit
 * menu's "Send command" opens.
 */
class GetUnitCommands(
    private val unitRepository: UnitRepository,
    private val commandRepository: SensorRepository
) : UseCase<List<Command>>() {

    private var unitIds: LongArray = longArrayOf()

    fun execute(unitIds: LongArray) = apply { this.unitIds = unitIds }

    override suspend fun execute(): Either<Error, List<Command>> = Either.Right(
        unitIds.flatMap { id ->
            commandRepository.getSensorEvents(id, unitRepository.getUnit(id).userAccessLevel ?: 0L)
        }.distinctBy { it.name }
    )
}
