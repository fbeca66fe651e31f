/*
 * Video settings: per-unit stream settings that can be read, loaded, saved, set or cleared, and
 * global flags and Int values for playback, recording, resolution, frame rate, bitrate, quality
 * and volume.
 */
package app.service

import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings

/**
 * Manager for video surveillance settings.
 */
interface VideoSettings {
    /**
     * Maps Long keys to Boolean flags, a different shape from the per-unit UnitStreamsSettings.
     */
    fun getStreamSettings(): Map<Long, Boolean>
    /**
     * Nullable; takes only a unit id, while loadStreamSettings also takes a stream id.
     */
    fun getUnitStreamSettings(unitId: Long): UnitStreamsSettings?
    fun loadStreamSettings(unitId: Long, streamId: String): UnitStreamsSettings?
    fun saveStreamSettings(unitId: Long, streamId: String, settings: UnitStreamsSettings)

    fun isVideoEnabled(): Boolean
    fun getVideoServer(): String
    fun isAutoPlay(): Boolean
    fun isVideoRecordingEnabled(): Boolean

    fun setAutoPlay(autoPlay: Boolean)
    fun setVideoRecordingEnabled(enabled: Boolean)

    /**
     * Accepts null settings, unlike saveStreamSettings, which needs a value and a stream id.
     */
    fun setStreamSettings(unitId: Long, settings: UnitStreamsSettings?)

    fun clearStreamSettings()

    /**
     * A single call with no arguments, separate from clearStreamSettings.
     */
    fun resetVideoSettings()

    fun setVideoResolution(resolution: Int)

    fun setVideoFrameRate(frameRate: Int)

    fun setVideoBitrate(bitrate: Int)

    fun setVideoQuality(quality: Int)

    fun setAudioEnabled(enabled: Boolean)

    fun setVideoVolume(volume: Int)

    /**
     * Getter for the flag that setAudioEnabled takes.
     */
    fun isAudioEnabled(): Boolean
}
