/*
 * Plays one alert sound at a time through a single shared MediaPlayer, finding the raw resource
 * for each AlertSound through the sounds_values array. playRingtone releases any current player
 * before it creates and starts a new one, and stopRingtone stops, releases and clears it.
 */
package app.ringtone

import android.content.Context
import android.media.MediaPlayer
import app.settings.choices.AlertSound
import online.iotplatform.iotsolution.R

class RingtonePlayer(private val context: Context) {

    private var player: MediaPlayer? = null

    // Looks up the raw resource whose name is listed in sounds_values at the sound's ordinal
    private fun resolveSoundResId(ringtone: AlertSound): Int {
        val soundName = context.resources.getStringArray(R.array.sounds_values)[ringtone.ordinal]
        return context.resources.getIdentifier(soundName, "raw", context.packageName)
    }

    fun playRingtone(ringtone: AlertSound) {
        // NOT_CHOSEN returns early, so any sound already playing keeps playing.
        if (ringtone == AlertSound.NOT_CHOSEN) return
        player?.run { release() }
        // MediaPlayer.create returns null when it cannot create a player, so player is then left
        // null and nothing plays.
        player = MediaPlayer.create(context, resolveSoundResId(ringtone))?.apply {
            start();
        }
    }

    fun stopRingtone() {
        player?.apply {
            stop();
            release();
        }
        player = null
    }
}
