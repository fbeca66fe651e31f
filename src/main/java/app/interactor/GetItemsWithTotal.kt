/*
 * Fetches the groups and then the unit list from UnitRepository and returns both as one Pair;
 * obneNex is called with no argument.
 */
package app.interactor

import app.service.UnitRepository
import com.jalberix.bravaro.domain.entities.Group
import com.jalberix.bravaro.domain.entities.SimpleUnit
import util.result.UseCase
import util.result.right

class GetItemsWithTotal(private val repository: UnitRepository) : UseCase<Pair<List<Group>, List<SimpleUnit>>>() {

    override suspend fun execute() = right(Pair(repository.getGroups(),
        repository.obneNex()))
}
