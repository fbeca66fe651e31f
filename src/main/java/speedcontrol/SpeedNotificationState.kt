package speedcontrol

import notifications.NotificationProcessingStatus

/**
 * The speed trigger screen's state: the notification's name, how the speed limit is taken (the
 * road's limit plus a tolerance, or a fixed range), the values as typed and which of them are in
 * error, and the save's progress.
 */
data class SpeedNotificationState(
    val notificationName: String = "",
    val isNameError: Boolean = false,
    val speedLimitType: SpeedLimitType = SpeedLimitType.ROAD,
    /** The user's measure system: 0 and 3 give km/h, the others mph. */
    val unitCode: Int = 0,
    val tolerance: String = "",
    val lowerSpeedLimit: String = "",
    val upperSpeedLimit: String = "",
    val isToleranceEnabled: Boolean = false,
    val isLowerSpeedLimitEnabled: Boolean = false,
    val isUpperSpeedLimitEnabled: Boolean = false,
    /** The units and groups the notification watches. */
    val targets: List<model.NotificationTarget> = emptyList(),
    val isTargetsEnabled: Boolean = true,
    val isNotificationChecked: Boolean = true,
    val isNotificationEnabled: Boolean = true,
    val isSaveEnabled: Boolean = false,
    val isLoading: Boolean = false,
    val processingStatus: NotificationProcessingStatus? = null
) {
    /** ROAD: the road's speed limit with a tolerance; FIXED: a fixed allowed range. */
    enum class SpeedLimitType { ROAD, FIXED }
}
