/*
 * Use case that stores group visibility flags for the currently selected tab; setStates supplies
 * the map and must run before execute.
 */
package app.interactor

import app.error.Error
import app.service.GroupVisibilityStore
import app.service.UserPreferences
import com.jalberix.bravaro.domain.entities.Group
import util.result.Either
import util.result.UseCase
import util.result.right

class SetGroupStates(
    private val itemStateRepository: GroupVisibilityStore,
    private val sessionRepository: UserPreferences
) : UseCase<Unit>() {
    private var isActive: Boolean? = null
    /**
     * Because this is lateinit, execute throws if setStates has not been called.
     */
    private lateinit var states: Map<Group, Boolean>

    override suspend fun execute(): Either<Error, Unit> {
        val selectedTabIndex = sessionRepository.getSelectedTabIndex()
        // The selected tab index is read when execute runs, not when the states are set.
        itemStateRepository.updateGroupVisibility(selectedTabIndex, states)

        return right(Unit)
    }

    fun setStates(states: Map<Group, Boolean>, isActive: Boolean): SetGroupStates {
        this.states = states
        this.isActive = isActive

        return this
    }
}
