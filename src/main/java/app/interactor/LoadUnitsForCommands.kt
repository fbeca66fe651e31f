/*
 * Loads the units visible under the track-visibility preference and can keep only those matching
 * an access-level bit mask. It then marks each remaining unit with report-template and command
 * flags. The filter set by setAccessLevelFilter stays on the instance across runs until it is
 * replaced.
 */
package app.interactor

import app.service.ReportExecutor
import app.service.SensorRepository
import app.service.UnitRepository
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.reports.ItemType
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class LoadUnitsForCommands(
    private val itemRepository: UnitRepository,
    private val commandRepository: SensorRepository,
    private val reportsRepository: ReportExecutor,
    private val sessionRepository: UserPreferences
) : UseCase<List<AppUnit>>() {

    private var accessLevelFilter: Long? = null

    private fun markTemplates(items: List<AppUnit>) {
        // The report list is fetched once, and the template test below does not depend on the
        // item, so every unit gets the same hasReportTemplates result.
        val reports = reportsRepository.getReportTemplates()
        for (item in items) {

            val hasTemplate = reports?.find {
                it.itemType == ItemType.UNITS } != null

            if (!reports.isNullOrEmpty() && hasTemplate) {
                item.hasReportTemplates = true
            }

            // A null userAccessLevel is treated as 0, as the filter does.
            if (commandRepository.getSensorEvents(item.id,
                    item.userAccessLevel ?: 0L).isNotEmpty()) {
                // Set only when getSensorEvents returns at least one entry for the unit; it is
                // never cleared here.
                item.hasCommands = true
            }
        }
    }

    override suspend fun execute(): Either<Failure, List<AppUnit>> {
        val showLabels = sessionRepository.isTrackVisible()

        var units = itemRepository.getUnitsByVisibility(showLabels)

        if (accessLevelFilter != null) {
            // keep units whose access level contains every bit of the filter
            units = units.filter {
                val value = it.userAccessLevel ?: 0L
                // Example: a filter of 6 with level 7 gives 7 and 6 = 6, so the unit is kept.
                // Level 4 gives 4 and is dropped. A filter of 0 keeps every unit.
                value.and(accessLevelFilter!!) == accessLevelFilter
            }
        }

        markTemplates(units)

        return right(units)
    }

    fun setAccessLevelFilter(accessLevelFilter: Long? = null) = apply {
        this.accessLevelFilter = accessLevelFilter
    }
}
