/*
 * When Compose disposes this effect result, the ringtone player is stopped first and
 * SettingsDispose is then sent to the event callback.
 */
package app.settings2

import androidx.compose.runtime.DisposableEffectResult
import app.ringtone.RingtonePlayer

/**
 * Listener disposable implementation
 */

class ListenerDisposable(
    private val ringtonePlayer: RingtonePlayer,
    private val onEvent: (SettingsEvent) -> Unit
) : DisposableEffectResult {

    override fun dispose() {
        onDispose()
    }

    fun onDispose() {
        ringtonePlayer.stopRingtone()
        onEvent(SettingsEvent.SettingsDispose)
    }
}
