/*
 * Switches group visibility as a configure-then-run use case: configure stores the switch, the
 * interval and an optional unit id, and run either sets group visibility with that interval and
 * unit or clears the group filters.
 */
package app.interactor

import app.error.Error
import app.service.GroupVisibilityStore
import util.result.Either
import util.result.UseCase
import util.result.right

class ItemStateUpdater(
    private val itemStateRepository: GroupVisibilityStore
) : UseCase<Unit>() {

    private val enabled = true
    private var isEnabled: Boolean? = null
    private var unitId: Long? = null
    private var intervalMs: Long = 2000

    override suspend fun run(): Either<Error, Unit> =
        if (!enabled) {
            Unit.right()
        } else {
            // isEnabled must be set by configure before run, or the !! throws.
            if (isEnabled!!) {
                itemStateRepository.setGroupVisibility(intervalMs, unitId)
            } else {
                itemStateRepository.clearGroupFilters()
            }
            Unit.right()
        }

    fun configure(isEnabled: Boolean, intervalMs: Long = 2000, unitId: Long? = null): ItemStateUpdater {
        this.unitId = unitId
        this.isEnabled = isEnabled
        this.intervalMs = intervalMs
        return this
    }
}
