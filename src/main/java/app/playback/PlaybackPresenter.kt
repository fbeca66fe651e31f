/*
 * Declares the presenter calls that the full-screen playback makes: moving the unit on the map
 * with the played time, storing map visibility per camera, loading the unit and saving a cut
 * interval. Results come back through PlaybackView.
 */
package app.playback

import am.BasePresenter

/** Presenter side of the full-screen playback ([PlaybackView]). */
interface PlaybackPresenter : BasePresenter<PlaybackView> {
    /** Moves the unit on the map to where it was at timestamp (epoch seconds). */
    fun updateLocation(timestamp: Long)

    /** Stores whether the map is shown beside this camera on full screen. */
    fun setCameraMapOnFullScreenVisible(visible: Boolean, unitId: Long, cameraId: Int)

    /**
     * Gets the player's current timestamp while it plays.
     */
    fun onPlaybackTick(timestamp: Long)

    /** Loads the unit (by id) as the current unit of the player's map. */
    fun loadUnit(unitId: Long)

    /**
     * Saves the cut interval of the channel's recording under the tag: lat and lon are its start and
     * end (epoch seconds), speed its length in seconds; nothing is saved while any of them is unknown.
     */
    fun saveVideoPlayback(deviceId: Long, channel: Int, tag: String, lat: Double?, lon: Double?, speed: Int?)
}
