/*
 * Declares what the playback presenter can show: the unit loaded for the map and the result of
 * saving a cut.
 */
package app.playback

import appupdate.BaseMvpView
import model.UnitModel

/**
 * The full-screen playback of a unit camera's recording: the unit on the map at the played time,
 * and the outcome of saving a cut interval.
 */
interface PlaybackView : BaseMvpView {
    fun showUnit(unitModel: UnitModel)

    /** The cut interval was saved on the video server. */
    fun showSuccess()

    /** Saving the cut interval failed. */
    fun showError()
}
