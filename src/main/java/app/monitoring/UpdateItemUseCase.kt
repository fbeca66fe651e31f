package app.monitoring

import app.service.UnitRepository
import kotlinx.coroutines.launch
import util.result.UseCase

class UpdateItemUseCase(private val itemRepository: UnitRepository) : UseCase<Unit>() {

    /**
     * Null name, value or flag are passed through unchanged; the repository decides what null
     * means.
     */
    fun updateItem(
        unitId: Long,
        propertyName: String?,
        propertyValue: String?,
        flag: Boolean?
    ) = scope.launch {
        itemRepository.updateUnitProperty(unitId, propertyName, propertyValue, flag)
    }

}
