/*
 * Loads all units and attaches to each its sensor values and sensor entries, both looked up by
 * unit id. It returns only the units that have a video command.
 */
package app.video.usecase

import app.service.SensorRepository
import app.service.UnitRepository
import com.jalberix.bravaro.domain.entities.AppUnit
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class GetUnitsWithVideoUseCase(
    private val itemRepository: UnitRepository,
    private val commandRepository: SensorRepository
) : UseCase<List<AppUnit>>() {

    override suspend fun execute(): Either<Failure, List<AppUnit>> {
        val units = itemRepository.getAllUnits()
        val commands = commandRepository.getSensorsByUnit(
            units.map { it.id }.toLongArray()
        )
        val sensorValues = itemRepository.getUnitSensorValues(
            units.map { it.id }.toLongArray()
        )
        // A unit missing from either lookup gets null here, which the filter below treats as
        // having no video command.
        units.forEach {
            it.videoSettings = sensorValues[it.id]
            it.videoCommands = commands[it.id]
        }
        // Only units that have at least one video command are returned
        return units.filter { it.videoCommands?.toList()?.any { it.contains("_video_") } ?: false }
            .right()
    }
}
