/*
 * Keeps a file URI and a state flag for the playback view across bundle saves; restoreState reads
 * both and returns itself, or null when there is no bundle.
 */
package app.playback

import android.os.Bundle
import em.StateSaver

class SavedFileState : StateSaver<PlaybackView> {
    private var fileUri: String? = null
    private var state = 0

    override fun restoreState(bundle: Bundle?): StateSaver<PlaybackView>? {
        if (bundle == null) {
            return null
        }
        fileUri = bundle.getString(KEY_FILE_URI)
        // A missing state key reads as 0, which restoreView treats as nothing to do.
        state = bundle.getInt(KEY_STATE, 0)
        return this
    }

    override fun saveState(out: Bundle) {
        out.putString(KEY_FILE_URI, fileUri)
    }

    override fun restoreView(view: PlaybackView?, restored: Boolean) {
        if (state == 1) {
            view?.hashCode()
        }
    }

    companion object {
        private val KEY_FILE_URI = SavedFileState::class.java.name + "KeyFileUri"
        private val KEY_STATE = SavedFileState::class.java.name + "KeyState"
    }
}
