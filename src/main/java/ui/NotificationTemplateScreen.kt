/*
 * Builds a prefilled geofence notification template from navigation arguments, so that a geofence
 * can be watched without going through the type picker.
 */
package ui

import android.content.Context
import app.notifications2.getNotificationText
import com.jalberix.bravaro.domain.entities.NotificationType
import com.jalberix.bravaro.presentation.notifications.type.geofence.GeoFenceControlParameters
import com.jalberix.bravaro.presentation.notifications.type.geofence.buildGeoFenceControlParametersJson
import notification.NotificationArgs

/** The templates the notification flow opens on from outside the notifications tab. */
object NotificationTemplateScreen {

    /**
     * A new geofence notification with the given geofence already picked (fired inside it), for
     * the notification flow; its name and units are left to the user.
     */
    fun create(context: Context, args: NotificationArgs.NotificationTemplateArgs): NotificationTemplate2 {
        // The group flag from the arguments decides whether the id names a single geofence or a
        // group of them.
        val geoFence = GeoFenceControlParameters.GeoFence(args.resourceId, args.geoFenceId, args.isGeoFenceGroup)
        // The id stays 0, so the template counts as new. The text is the default geofence message.
        // The JSON is built from scratch, because null is passed as the earlier parameters.
        return NotificationTemplate2(
            text = getNotificationText(context, NotificationType.GEOFENCES),
            controlType = NotificationType.GEOFENCES.type,
            parameters = buildGeoFenceControlParametersJson(null, GeoFenceControlParameters(true, listOf(geoFence)))
        )
    }
}
