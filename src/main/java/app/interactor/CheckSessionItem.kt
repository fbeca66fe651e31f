/*
 * Returns the unit color that UserPreferences holds for the item id given to setItemId.
 */
package app.interactor

import app.service.UserPreferences
import util.result.UseCase
import util.result.right

class CheckSessionItem(private val sessionRepository: UserPreferences) : UseCase<Int>() {
    private var itemId: Long? = null

    /**
     * Throws if setItemId was not called first.
     */
    override suspend fun execute() = right(sessionRepository.getUnitColor(itemId!!))

    fun setItemId(itemId: Long) = apply {
        this.itemId = itemId
    }
}
