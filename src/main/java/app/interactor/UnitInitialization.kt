/*
 * initializeUnit calls removeUnit for the given id in a coroutine on the use case's scope and
 * returns without waiting for it.
 */
package app.interactor

import app.service.UnitRepository
import kotlinx.coroutines.launch
import util.result.UseCase

class UnitInitialization(private val itemRepository: UnitRepository) : UseCase<Unit>() {

    fun initializeUnit(unitId: Long) {
        scope.launch {
            asFlow { itemRepository.removeUnit(unitId) }.collect { }
        }
    }
}
