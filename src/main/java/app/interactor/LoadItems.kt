/*
 * Returns the list of groups from UnitRepository as a Right, with no filtering.
 */
package app.interactor

import app.service.UnitRepository
import com.jalberix.bravaro.domain.entities.Group
import util.result.UseCase
import util.result.right

class LoadItems(private val repository: UnitRepository) : UseCase<List<Group>>() {

    override suspend fun execute() = right(repository.getGroups())
}
