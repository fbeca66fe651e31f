/*
 * Use case that reads the current unit id from the unit repository and returns it as a success.
 */
package app.interactor

import app.error.Error
import app.service.UnitRepository
import util.result.Either
import util.result.UseCase
import util.result.right

class GetGeoFenceCount(
    private val itemRepository: UnitRepository
) : UseCase<Long>() {

    override suspend fun execute(): Either<Error, Long> {
        val unitId = itemRepository.getCurrentUnitId()
        return right(unitId)
    }

}
