/*
 * Action the speed screen sends through onAction when the user picks a different control type in
 * the radio group.
 */
package speedcontrol

import notifications.NotificationAction

data class UpdateSpeedLimitType(val speedLimitType: SpeedNotificationState.SpeedLimitType) :
    NotificationAction
