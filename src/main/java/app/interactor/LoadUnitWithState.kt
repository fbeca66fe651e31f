/*
 * Loads one unit and its UnitState by the id given to setUnitId or invoke. Both come from
 * UnitRepository, with the state read first. It then flags the unit as having report templates
 * when the report list holds a template for ItemType.UNITS.
 */
package app.interactor

import app.service.ReportExecutor
import app.service.UnitRepository
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.AppUnit
import com.jalberix.bravaro.domain.entities.UnitState
import com.jalberix.bravaro.domain.entities.reports.ItemType
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class LoadUnitWithState(private val itemRepository: UnitRepository,
                        private val reportsRepository: ReportExecutor,
                        private val sessionRepository: UserPreferences) : UseCase<Pair<AppUnit, UnitState>>() {
    private var unitId: Long? = null

    override suspend fun execute(): Either<Failure, Pair<AppUnit, UnitState>> {
        val unitState = itemRepository.getUnitState(unitId!!)
        val selectedUnit = itemRepository.getUnit(unitId!!)

        val reports = reportsRepository.getReportTemplates()

        // A null report list gives false here, so the flag is set only when at least one UNITS
        // template exists; otherwise hasReportTemplates keeps whatever the loaded unit had.
        val hasTemplate = reports?.find {
            it.itemType == ItemType.UNITS } != null

        if (!reports.isNullOrEmpty() && hasTemplate) {
            selectedUnit.hasReportTemplates = true
        }

        return right(Pair(selectedUnit, unitState))
    }

    /**
     * Stores the id, then hands onResult to the base class's callback-taking execute.
     */
    operator fun invoke(itemId: Long, onResult: (Either<Failure, Pair<AppUnit, UnitState>>) -> Unit) = setUnitId(itemId).execute(onResult)

    fun setUnitId(itemId: Long) = apply {
        this.unitId = itemId
    }
}
