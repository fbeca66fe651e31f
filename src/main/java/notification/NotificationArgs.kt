package notification

/** What a notification screen is opened with. */
sealed class NotificationArgs {

    /** A new geofence notification that watches one geofence (or geofence group) of a resource. */
    data class NotificationTemplateArgs(
        val resourceId: Long,
        val geoFenceId: Long,
        val isGeoFenceGroup: Boolean
    ) : NotificationArgs()
}
