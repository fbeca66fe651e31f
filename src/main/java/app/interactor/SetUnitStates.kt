/*
 * Use case that applies per-unit on/off choices. It compares them with the currently selected
 * units, then passes the enabled ids, together with the enabled flag, to setVisibleGeoFences.
 * setUnitStates resets the id lists and must be called before execute.
 */
package app.interactor

import app.error.Error
import app.service.ReportListener
import app.service.UnitRepository
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.AppUnit
import util.result.Either
import util.result.UseCase
import util.result.right

class SetUnitStates(
    private val itemRepository: UnitRepository,
    private val batchRepository: ReportListener,
    private val session: UserPreferences
) : UseCase<Unit>() {
    private lateinit var unitStates: Map<Long, Boolean>
    private val newUnitIds: MutableList<Long> = arrayListOf()
    private val disabledUnitIds: MutableList<Long> = arrayListOf()
    private val enabledUnitIds: MutableList<Long> = arrayListOf()
    private var enabled: Boolean? = null

    private fun updateUnitChanges(
        units: List<AppUnit>,
    ) {
        // Example: with selected units {1, 2} and states {1: false, 3: true}, unit 3 goes to the
        // enabled and new lists, and unit 1 goes to the disabled list.
        for ((unitId, state) in unitStates) {
            val unitVisible = units.any { it.id == unitId }
            if (state) {
                enabledUnitIds.add(unitId)
            }

            if (!unitVisible && state) {
                newUnitIds.add(unitId)
            }
            if (unitVisible && !state) {
                disabledUnitIds.add(unitId)
            }
        }

    }

    override suspend fun execute(): Either<Error, Unit> {
        val selectedUnits = itemRepository.getSelectedUnits()
        updateUnitChanges(selectedUnits)

        session.setVisibleGeoFences(enabledUnitIds, enabled!!)

        return right(Unit)
    }

    fun setUnitStates(unitStates: Map<Long, Boolean>, enabled: Boolean): SetUnitStates {
        // Clearing here keeps ids from a previous run from leaking into the next execute.
        newUnitIds.clear()
        disabledUnitIds.clear()
        enabledUnitIds.clear()

        this.unitStates = unitStates
        this.enabled = enabled

        return this
    }
}
