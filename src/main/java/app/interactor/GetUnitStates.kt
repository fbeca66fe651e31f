/*
 * Pairs each selected unit with its current state and sets flags on the units before returning the
 * map. run looks up each unit's state by id, giving null where there is no state map or no entry,
 * and keeps the selection order in the map. applyReportFlags then sets hasReportTemplates and
 * hasCommands on the map's keys, changing those AppUnit objects in place.
 */
package app.interactor

import app.error.Error
import app.service.ReportExecutor
import app.service.SensorRepository
import app.service.UnitRepository
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.reports.ItemType
import util.result.Either
import util.result.UseCase
import util.result.right

class GetUnitStates(
    private val itemRepository: UnitRepository,
    private val commandRepository: SensorRepository,
    private val reportsRepository: ReportExecutor,
    private val sessionRepository: UserPreferences
) : UseCase<Map<AppUnit, UnitState?>>() {

    private fun applyReportFlags(map: Map<AppUnit, UnitState?>) {
        val reportTemplates = reportsRepository.getReportTemplates()
        map.forEach {
            // The template check does not depend on the unit, so every unit gets the same answer:
            // true whenever any template has itemType UNITS.
            val hasTemplate = reportTemplates
                ?.firstOrNull { t -> t.itemType == ItemType.UNITS } != null
            if (reportTemplates?.isNotEmpty() == true && hasTemplate) {
                it.key.hasReportTemplates = true
            }
            // Both flags are only ever set to true here, never reset to false.
            it.key.apply {
                // A null userAccessLevel is treated as 0.
                if (commandRepository.getSensorEvents(id, userAccessLevel ?: 0L).isNotEmpty())
                    hasCommands = true
            }

        }
    }

    override suspend fun run(): Either<Error, Map<AppUnit, UnitState?>> {
        val unitStates = itemRepository.getUnitStates()
        val unitList = itemRepository.getSelectedUnits()
        val mutable = unitList.associateWithTo(mutableMapOf()) { unit -> unitStates?.get(unit.id) }
        applyReportFlags(mutable)
        return mutable.right()
    }
}
