package app.interactor

import app.error.Error
import app.service.ReportExecutor
import app.service.SensorRepository
import app.service.UnitRepository
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.reports.ItemType
import com.jalberix.bravaro.domain.entities.reports.Template
import util.result.Either
import util.result.UseCase
import util.result.right

/**
 * Loads units by track visibility, joins their states,
 * and flags units that have report templates or commands.
 */
class UnitsWithStatesUseCase(
    private val itemRepository: UnitRepository,
    private val commandRepository: SensorRepository,
    private val reportsRepository: ReportExecutor,
    private val sessionRepository: UserPreferences,
) : UseCase<MutableMap<AppUnit, UnitState?>>() {
    /**
     * hasReportTemplates is set when a template with itemType UNITS exists,
     * and hasCommands when the unit has any commands.
     */
    private fun attachUnitFlags(unitsToStates: MutableMap<AppUnit, UnitState?>) {
        // Templates are fetched once and reused for every unit; a null or empty list leaves
        // hasReportTemplates untouched.
        val templates = reportsRepository.getReportTemplates()
        unitsToStates.forEach { (unit, _) ->
            var unitTemplate: Template? = null
            // Any template with itemType UNITS sets the flag; the same result holds for every unit
            // because the check does not depend on the unit.
            templates?.forEach { if (it.itemType == ItemType.UNITS) unitTemplate = it }
            if (!templates.isNullOrEmpty() && unitTemplate != null) unit.hasReportTemplates = true

            // A null userAccessLevel is treated as 0.
            val commands = commandRepository.getSensorEvents(unit.id, unit.userAccessLevel ?: 0L)
            // Flags are only ever set to true here, never cleared, so a unit keeps a flag set
            // earlier.
            if (commands.isNotEmpty()) unit.hasCommands = true
        }
    }

    override suspend fun execute(): Either<Error, MutableMap<AppUnit, UnitState?>> {
        val isTracksVisible = sessionRepository.isTrackVisible()

        // States are keyed by unit id; a null map gives every unit a null state rather than
        // dropping it.
        val states = itemRepository.getUnitStates()
        val units = itemRepository.getUnitsByVisibility(isTracksVisible)

        val unitsToStates: MutableMap<AppUnit, UnitState?> = mutableMapOf()
        // Units missing from the state map still appear as keys, with a null value.
        units.forEach { unitsToStates[it] = states?.get(it.id) }

        // Mutates the AppUnit keys in place; the returned map holds the same flagged objects.
        attachUnitFlags(unitsToStates)

        return right(unitsToStates)
    }
}
