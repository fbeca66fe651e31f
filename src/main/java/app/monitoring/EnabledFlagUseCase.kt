/*
 * Returns what the repository's isSearchActive gives for the stored flag. The flag starts as true,
 * and setEnabled changes it for later executions.
 */
package app.monitoring

import failure.Error
import app.service.UnitRepository
import util.result.Either
import util.result.UseCase
import util.result.right

class EnabledFlagUseCase(
    private val itemRepository: UnitRepository
) : UseCase<Boolean>() {

    private var enabled = true

    override suspend fun execute(): Either<Error, Boolean> {
        return right(itemRepository.isSearchActive(enabled))

    }

    fun setEnabled(enabled: Boolean): EnabledFlagUseCase {
        this.enabled = enabled
        return this
    }

}
