/*
 * Applies unit filtering to UnitRepository from the value given to configure, falling back to the
 * isDarkMode preference when none was given.
 */
package app.task

import app.error.Error
import app.service.UserPreferences
import app.service.UnitRepository
import util.result.Either
import util.result.UseCase
import util.result.right

class SessionConfigTask(
    private val itemRepository: UnitRepository,
    private val sessionRepository: UserPreferences
) : UseCase<Unit>() {

    private var isPermissionGranted: Boolean? = null
    private var onlySelected: Boolean? = null

    fun configure(onlySelected: Boolean, isPermissionGranted: Boolean = false): SessionConfigTask {
        this.onlySelected = onlySelected
        this.isPermissionGranted = isPermissionGranted
        return this
    }

    override suspend fun execute(): Either<Error, Unit> {
        // A granted permission skips the filter update entirely.
        if (isPermissionGranted == true) {
            return right(Unit)
        }
        // Null only when configure was never called; the preference read is then kept in
        // onlySelected and reused on later runs.
        if (onlySelected == null) {
            onlySelected = sessionRepository.isDarkMode()
        }

        itemRepository.setUnitsFiltered(onlySelected!!)
        return right(Unit)

    }
}
