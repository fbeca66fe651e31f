package app.monitoring

import app.service.UnitRepository
import kotlinx.coroutines.async
import util.result.UseCase

class UpdateItemUseCase(private val itemRepository: UnitRepository) : UseCase<Unit>() {

    /**
     * Null name, value or flag are passed through unchanged; the repository decides what null
     * means. A failure is kept in the returned Deferred and thrown by await().
     */
    fun updateItem(
        unitId: Long,
        propertyName: String?,
        propertyValue: String?,
        flag: Boolean?
    ) = scope.async {
        itemRepository.updateUnitProperty(unitId, propertyName, propertyValue, flag)
    }

}
