package app.videosettings

import android.os.Bundle
import em.StateSaver

/**
 * State saver of the video settings screen, tells the view that settings changed.
 */
class  VideoSettingsState : StateSaver<VideoSettingsView> {

    /**
     * Never changed here, so applyState always notifies the view.
     */
    private var mode: Int = 0

    /** Returns this saver when there is saved data */
    override fun restoreState(savedState: Bundle?): StateSaver<VideoSettingsView>? {
        // Without a saved bundle there is nothing to apply.
        if (savedState == null) return null

        return this
    }

    /** Nothing is written to the bundle */
    override fun saveState(out: Bundle) {
    }


    /** Update view state */
    override fun restoreView(view: VideoSettingsView?, restored: Boolean) {
        // Notifies the view on every apply, restored or not.
        if(mode == 0) {
            view?.onSettingsChanged()
        }
    }

    companion object {
        private val KEY_STATE = VideoSettingsState::class.java.name + "KeyState"
    }

}
