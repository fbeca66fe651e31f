package app.monitoring

import app.service.UnitRepository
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
    ) = runAsync {
        itemRepository.updateUnitProperty(
            unitId = unitId,
            propertyName = propertyName,
            propertyValue = propertyValue,
            flag = flag
        )
    }

}
