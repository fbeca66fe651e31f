package app.interactor

import app.service.UnitRepository
import util.result.UseCase
import util.result.right

class GetItemsWithTotal(private val repository: UnitRepository) : UseCase() {

    /**
     * Groups are fetched before units, and both are returned together as one pair.
     */
    override suspend fun execute() = right(Pair(repository.getGroups(),
        repository.obneNex()))
}
