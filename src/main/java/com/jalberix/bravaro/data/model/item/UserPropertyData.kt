package com.jalberix.bravaro.data.model.item

/**
 * User properties from the login reply; an absent property is null, so stored values are kept.
 * The monitoring group maps are keyed by group id, with the unit ids of the group.
 */
data class UserPropertyData(
    val mapZonesOld: String? = null,
    val mapZones: String? = null,
    val znsn: String? = null,
    val zlg: String? = null,
    val gprsDuration: Long? = null,
    val mobileMonitoringUnitIds: List<Long>? = null,
    val hostingMonitoringUnitIds: List<Long>? = null,
    val hostingMonitoringGroupIds: Map<Long, List<Long>>? = null,
    val mobileMonitoringGroupIds: Map<Long, List<Long>>? = null,
    val mapSettings: String? = null,
    val geofenceInsteadAddress: String? = null,
    val showDirection: Boolean? = null,
    val moveDuration: String? = null,
    val geoDataSource: String? = null,
    val mapLayer: String? = null
)
