/*
 * Gathers the commands the repository returns for each selected unit at the user's access level,
 * merges them by name and records which units lack each one. Call execute(unitIds) first;
 * unitsLacking is only filled by the suspending execute() that follows.
 */
package commands

import app.error.Error
import app.service.SensorRepository
import app.service.UnitRepository
import com.jalberix.bravaro.domain.entities.AppUnit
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

    /** After execute: the units that lack each listed command, by the command's name. */
    var unitsLacking: Map<String?, List<AppUnit>> = emptyMap()
        private set

    override suspend fun execute(): Either<Error, List<Command>> {
        // A unit without a userAccessLevel is queried with level 0.
        val byUnit = unitIds.map { unitRepository.getUnit(it) }
            .associateWith { commandRepository.getSensorEvents(it.id, it.userAccessLevel ?: 0L) }
        // Keeps the first command of each name, in unit order. For example, unit A with [x, y] and
        // unit B with [y, z] give [x, y, z].
        val commands = byUnit.values.flatten().distinctBy { it.name }
        // With the example above, x maps to [B], y to [] and z to [A].
        unitsLacking = commands.associate { command -> command.name to byUnit.filterValues { it.none { c -> c.name == command.name } }.keys.toList() }
        return Either.Right(commands)
    }
}
