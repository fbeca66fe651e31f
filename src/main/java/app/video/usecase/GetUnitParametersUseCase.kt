/*
 * With the flag on, makes the unit the selected unit and loads its parameter groups with true.
 * With it off, clears the selection and loads the same unit's groups with false.
 */
package app.video.usecase

import app.service.UnitRepository
import com.jalberix.bravaro.domain.entities.Parameter
import util.failure.Failure
import util.result.Either
import util.result.UseCase
import util.result.right

class GetUnitParametersUseCase(
    private val itemRepository: UnitRepository
) : UseCase<List<List<Parameter>>>() {

    private var unitId: Long? = null
    /**
     * Defaults to true, but execute still needs unitId from withParams before it can unwrap it.
     */
    private var enabled: Boolean = true

    override suspend fun execute(): Either<Failure, List<List<Parameter>>> {
        return if (enabled) {
            itemRepository.selectUnit(unitId)
            itemRepository.getUnitParameterGroups(listOf(unitId!!), true).right()
        } else {
            itemRepository.selectUnit(null)
            itemRepository.getUnitParameterGroups(listOf(unitId!!), false).right()
        }
    }

    /**
     * Both fields are overwritten on each call, so a reused instance carries no earlier flag.
     */
    fun withParams(unitId: Long, enabled: Boolean) = this.apply {
        this.unitId = unitId
        this.enabled = enabled
    }
}
