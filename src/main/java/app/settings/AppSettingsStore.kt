/*
 * Implements VideoSettings by writing to two places: the user preferences file, edited with apply,
 * and the session's PreferenceStore. The per-unit stream settings are one JSON map under a single
 * key, read whole and written back whole on every change. Per-stream settings live under their own
 * composite keys. The map mask setter splits one int into five file booleans and two store flags.
 * Reset removes the file keys and writes the store values back.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import app.preferences.UserPreferencesStore
import app.service.VideoSettings
import app.session.SessionRepository
import app.settings.choices.ThemeMode
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalberix.bravaro.BuildConfig
import com.jalberix.bravaro.domain.entities.video.UnitStreamsSettings
import mapflags.MapFlag
import prefs.PreferenceStore

/**
 * The app settings the settings and map screens change (VideoSettings, whose member names do not
 * say what their callers keep in them; the note on each member says it). The values go where
 * UserPreferences.getCurrentUser reads the user's Settings from: the user preferences file and,
 * for the map layer, the dark theme and geofences-as-addresses, the session's PreferenceStore.
 * The per-unit camera (stream) settings are kept here as JSON.
 */
class AppSettingsStore(
    context: Context,
    private val store: PreferenceStore,
    private val session: SessionRepository,
) : VideoSettings {

    /**
     * The application context is taken, so the store does not hold on to the caller's context.
     */
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences(UserPreferencesStore.FILE_NAME, Context.MODE_PRIVATE)

    private val gson = Gson()

    /**
     * apply writes to disk in the background but updates the in-memory values at once, so a read
     * right after an edit sees the new value.
     */
    private fun edit(block: SharedPreferences.Editor.() -> Unit) = prefs.edit().apply(block).apply()

    // region per-unit stream (camera) settings
    private fun allStreamSettings(): MutableMap<Long, UnitStreamsSettings> =
        prefs.getString(KEY_STREAMS, null)?.let {
            // The TypeToken keeps the generic type, and Gson turns the JSON object's string keys
            // back into Long unit ids. When nothing is stored the result is an empty mutable map.
            gson.fromJson<MutableMap<Long, UnitStreamsSettings>>(it, object : TypeToken<MutableMap<Long, UnitStreamsSettings>>() {}.type)
        } ?: mutableMapOf()

    /** Whether each unit's main map shows beside its video. */
    override fun getStreamSettings(): Map<Long, Boolean> = allStreamSettings().mapValues { it.value.isMainMapVisible }

    /**
     * Reads the whole map to return one entry, or null when the unit has none.
     */
    override fun getUnitStreamSettings(unitId: Long): UnitStreamsSettings? = allStreamSettings()[unitId]

    /**
     * A null value removes the unit's entry. Every other unit's entry is written back unchanged.
     */
    override fun setStreamSettings(unitId: Long, settings: UnitStreamsSettings?) {
        val all = allStreamSettings()
        if (settings == null) all.remove(unitId) else all[unitId] = settings
        edit { putString(KEY_STREAMS, gson.toJson(all)) }
    }

    /**
     * A missing key gives null. These per-stream values are separate from the map under
     * KEY_STREAMS.
     */
    override fun loadStreamSettings(unitId: Long, streamId: String): UnitStreamsSettings? =
        prefs.getString(streamKey(unitId, streamId), null)?.let { gson.fromJson(it, UnitStreamsSettings::class.java) }

    override fun saveStreamSettings(unitId: Long, streamId: String, settings: UnitStreamsSettings) =
        edit { putString(streamKey(unitId, streamId), gson.toJson(settings)) }

    /** The clustering prompt's OK (ResetSettingsUseCase): units are grouped on the map, as changed automatically. */
    override fun clearStreamSettings() = edit {
        putBoolean("clustering", true)
        putBoolean("clustering_changed_automatically", true)
    }

    /**
     * Example: unit 42 with stream "a" gives the key stream_settings:42:a, which never equals
     * KEY_STREAMS, so the map entry is untouched.
     */
    private fun streamKey(unitId: Long, streamId: String) = "$KEY_STREAMS:$unitId:$streamId"
    // endregion

    /** Video is on when the app has a video server. */
    override fun isVideoEnabled(): Boolean = !BuildConfig.VIDEO_API_URL.isNullOrEmpty()

    /**
     * Empty exactly when isVideoEnabled is false.
     */
    override fun getVideoServer(): String = BuildConfig.VIDEO_API_URL ?: ""

    /** Whether the map shows zoom buttons. */
    override fun isAutoPlay(): Boolean = prefs.getBoolean(KEY_ZOOM_BUTTONS, false)
    /**
     * Uses the same key isAutoPlay reads, and an unset key reads as false.
     */
    override fun setAutoPlay(autoPlay: Boolean) = edit { putBoolean(KEY_ZOOM_BUTTONS, autoPlay) }

    /** Whether the events of notifications show in the units' history. */
    override fun isVideoRecordingEnabled(): Boolean = prefs.getBoolean(KEY_EVENTS_IN_HISTORY, false)
    /**
     * An unset key reads as false.
     */
    override fun setVideoRecordingEnabled(enabled: Boolean) = edit { putBoolean(KEY_EVENTS_IN_HISTORY, enabled) }

    /**
     * The map display options (mapflags.MapFlag bits), each under the key getCurrentUser reads. Each
     * save holds the whole mask and saves run on worker threads, so one is written whole before the next.
     */
    @Synchronized
    override fun setVideoResolution(resolution: Int) {
        // Example: a mask with only the GROUP_UNITS and TRAFFIC bits set writes clustering true
        // and the other four booleans false, turns traffic on and hides geofences.
        fun on(flag: MapFlag) = resolution and flag.bit != 0
        edit {
            putBoolean("clustering", on(MapFlag.GROUP_UNITS))
            putBoolean("use_icon", on(MapFlag.UNIT_ICON))
            putBoolean("use_unit_name", on(MapFlag.UNIT_NAME))
            putBoolean("use_driver_name", on(MapFlag.DRIVER_NAME))
            putBoolean("use_unit_trace", on(MapFlag.UNIT_TRACE))
        }
        // The two store flags are written after the file edit, outside it.
        store.setTraffic(on(MapFlag.TRAFFIC))
        store.setGeofencesVisible(on(MapFlag.GEO_FENCES))
    }

    /** The notification sound (AlertSound ordinal). */
    override fun setVideoFrameRate(frameRate: Int) = edit { putInt(KEY_RINGTONE, frameRate) }

    /** The map layer. */
    override fun setVideoBitrate(bitrate: Int) = store.setMapLayer(bitrate)

    /** The screen lock mode (AutoLockMode ordinal). */
    override fun setVideoQuality(quality: Int) = edit { putInt(KEY_BLOCK_SCREEN, quality) }

    /** Whether geofence names stand in for addresses. */
    override fun setAudioEnabled(enabled: Boolean) = store.setGeofenceInsteadAddress(enabled)

    /** The theme (ThemeMode ordinal); the session keeps whether it is the dark one. */
    override fun setVideoVolume(volume: Int) {
        // The ordinal and the dark flag come from the same value, so any ordinal other than DARK's
        // clears the dark flag.
        edit { putInt(KEY_THEME_MODE, volume) }
        store.setDarkTheme(volume == ThemeMode.DARK.ordinal)
    }

    /** Whether the server is a local one older than 22.04 (no notification events in history). */
    override fun isAudioEnabled(): Boolean = session.isHistoryEnabled

    /** Back to the defaults getCurrentUser gives when nothing is stored. */
    override fun resetVideoSettings() {
        // The stream settings and per-stream keys are left in place; only the keys listed here go.
        edit {
            remove(KEY_ZOOM_BUTTONS)
            remove(KEY_EVENTS_IN_HISTORY)
            // The same five keys setVideoResolution writes.
            listOf("clustering", "use_icon", "use_unit_name", "use_driver_name", "use_unit_trace").forEach { remove(it) }
            remove(KEY_RINGTONE)
            remove(KEY_BLOCK_SCREEN)
            remove(KEY_THEME_MODE)
        }
        // The store's values are written back rather than removed: map layer 0, addresses instead
        // of geofence names, and the dark flag off.
        store.setMapLayer(0)
        store.setGeofenceInsteadAddress(false)
        store.setDarkTheme(false)
    }

    /**
     * Keys in the preferences file. The map mask keys are written inline where they are used.
     */
    private companion object {
        const val KEY_STREAMS = "stream_settings"
        const val KEY_ZOOM_BUTTONS = "show_zoom_button"
        const val KEY_EVENTS_IN_HISTORY = "notification_events_in_history"
        const val KEY_RINGTONE = "ringtone_id"
        const val KEY_BLOCK_SCREEN = "block_screen_mode"
        const val KEY_THEME_MODE = "theme_mode"
    }
}
