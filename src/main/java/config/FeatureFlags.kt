/*
 * Process-wide switches that screens read to hide features. The root screen calls the setters, and
 * the volatile fields make a change on one thread visible on the others.
 */
package config

/**
 * Which parts of the app are switched on. The menu-type flags follow the navigation menu the
 * server gives (type 2 reports, 3 notifications, 4 geofences, 9 tracks): the root screen turns a
 * flag off when its item is hidden or unavailable and on again when it is shown. All start on.
 */
object FeatureFlags {

    /** Geofence screens leave out the notifications linked to a geofence when this is true. */
    const val HIDE_GEOFENCE_LINKED_NOTIFICATIONS = false

    /**
     * Each flag backs one query below. Several queries are aliases of the same flag, so they
     * always agree.
     */
    @Volatile private var menuType2Enabled = true
    @Volatile private var menuType3Enabled = true
    @Volatile private var menuType4Enabled = true
    @Volatile private var menuType9Enabled = true

    /**
     * A setter only changes the field; nothing is notified, so screens already showing must read
     * the flag again.
     */
    fun setMenuType2Enabled(enabled: Boolean) { menuType2Enabled = enabled }
    fun setMenuType3Enabled(enabled: Boolean) { menuType3Enabled = enabled }
    fun setMenuType4Enabled(enabled: Boolean) { menuType4Enabled = enabled }
    fun setMenuType9Enabled(enabled: Boolean) { menuType9Enabled = enabled }

    /**
     * Reports, report execution and report making all follow menuType2Enabled.
     */
    fun isReportsEnabled(): Boolean = menuType2Enabled

    /** Running a report from another screen (e.g. the track player) needs the reports feature. */
    fun isReportExecutionEnabled(): Boolean = menuType2Enabled

    fun isNotificationsEnabled(): Boolean = menuType3Enabled

    fun isGeoFencesEnabled(): Boolean = menuType4Enabled

    fun isTracksEnabled(): Boolean = menuType9Enabled

    /** Menus offer no notification for a geofence when notifications are off or linking is hidden. */
    fun isNotificationRestricted(): Boolean = HIDE_GEOFENCE_LINKED_NOTIFICATIONS || !isNotificationsEnabled()

    fun isMakeReportAvailable(): Boolean = isReportExecutionEnabled()

    fun isBuildTrackAvailable(): Boolean = isTracksEnabled()

    /** Sharing a location needs no menu section of its own, so it is always offered. */
    fun isShareLocationAvailable(): Boolean = true
}
