package app.settings2

import androidx.compose.runtime.MutableState

/**
 * Action to set the true flag state.
 */

class SetTrueFlagActionOne(
    private val state: MutableState<Boolean>
) : Function0<Unit> {

    override operator fun invoke() {
        perform()
    }

    fun perform() {
        // Idempotent: calling again when the state is already true changes nothing.
        state.value = true
    }
}
