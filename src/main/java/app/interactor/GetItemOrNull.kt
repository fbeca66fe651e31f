package app.interactor

import app.service.UnitRepository
import com.jalberix.bravaro.domain.entities.SimpleUnit
import util.result.UseCase
import util.result.right

/**
 * Searches units by an optional id; a null id is passed on to obneNex unchanged.
 */
class GetItemOrNull(private val repository: UnitRepository) : UseCase<List<SimpleUnit>>() {
    private var itemId: Long? = null

    override suspend fun execute() = right(repository.obneNex(itemId))

    fun setItemId(itemId: Long?) = apply {
        this.itemId = itemId
    }
}
