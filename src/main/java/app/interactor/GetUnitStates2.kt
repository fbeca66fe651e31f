/*
 * Builds, for each group, an ordered map from its units to their latest state, then flags the
 * groups and units that have sensor events or report templates. observeUnitStates reads track
 * visibility, fetches all states and the grouped units, and pairs each unit with its state by id.
 * Only then does it run the two marking passes, which mutate the Group and AppUnit keys in place.
 * A unit with no state, or any unit when the state map is null, maps to null.
 */
package app.interactor

import app.error.Error
import app.service.ReportExecutor
import app.service.SensorRepository
import app.service.UnitRepository
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.reports.ItemType
import kotlinx.coroutines.flow.Flow
import util.result.Either
import util.result.UseCase

class GetUnitStates2(
    private val itemRepository: UnitRepository,
    private val session: UserPreferences,
    private val commandRepository: SensorRepository,
    private val reportsRepository: ReportExecutor
) : UseCase<Map<Group, Map<AppUnit, UnitState?>>>() {

    /**
     * A null userAccessLevel counts as 0. A group is flagged when at least one of its
     * units has sensor events.
     */
    private fun markCommandUnits(items: Map<Group, Map<AppUnit, UnitState?>>) {
        for ((group, units) in items) {
            for (unit in units.keys) {
                // This makes one repository query per unit, so the cost grows with the number of
                // units.
                val eventRegistrations = commandRepository.getSensorEvents(
                    unitId = unit.id,
                    sensorId = unit.userAccessLevel ?: 0L
                )
                if (eventRegistrations.isNotEmpty()) {
                    // Flags are only ever set to true here, never cleared.
                    group.hasCommands = true
                    unit.hasCommands = true
                }
            }
        }
    }

    private fun markTemplateUnits(items: Map<Group, Map<AppUnit, UnitState?>>) {
        // Templates are fetched once and shared across all groups and units.
        val templates = reportsRepository.getReportTemplates()
        for ((group, units) in items) {
            for (unit in units.keys) {

                val groupTemplate = templates
                    ?.firstOrNull { it.itemType == ItemType.GROUPS }
                // The same search repeats for every unit. A group is flagged only if it has at
                // least one unit, and every unit is flagged when any UNITS template exists.
                if (!templates.isNullOrEmpty() && groupTemplate != null) {
                    group.hasReportTemplates = true
                }

                val unitTemplate = templates
                    ?.firstOrNull { it.itemType == ItemType.UNITS }
                if (!templates.isNullOrEmpty() && unitTemplate != null) {
                    unit.hasReportTemplates = true
                }
            }
        }
    }

    fun observeUnitStates(): Flow<Either<Error, Map<Group, Map<AppUnit, UnitState?>>>> = asFlow {
        val trackVisible = session.isTrackVisible()
        val states = itemRepository.getUnitStates()
        val unitsByGroup = itemRepository.getUnitsByGroup(trackVisible)
        val result = linkedMapOf<Group, Map<AppUnit, UnitState?>>()
        for ((group, units) in unitsByGroup) {
            val groupUnits = linkedMapOf<AppUnit, UnitState?>()
            for (unit in units) {
                val state = states?.get(unit.id)
                groupUnits[unit] = state
            }
            result[group] = groupUnits
        }
        markCommandUnits(result)
        markTemplateUnits(result)
        result
    }
}
