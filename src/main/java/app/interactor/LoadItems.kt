package app.interactor

import app.service.UnitRepository
import util.result.UseCase
import util.result.right

/**
 * Wraps the groups from UnitRepository in a right result without any filtering.
 */
class LoadItems(private val repository: UnitRepository) : UseCase() {

    override suspend fun execute() = right(repository.getGroups())
}
