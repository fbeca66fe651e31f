/*
 * Returns the repository's selected units unchanged, always wrapped on the success side of Either.
 */
package app.interactor

import app.error.Error
import app.service.UnitRepository
import com.jalberix.bravaro.domain.entities.AppUnit
import util.result.Either
import util.result.UseCase
import util.result.right

class GetUnits(private val itemRepository: UnitRepository) : UseCase<List<AppUnit>>() {

    override suspend fun run(): Either<Error, List<AppUnit>> =
        itemRepository.getSelectedUnits().right()
}
