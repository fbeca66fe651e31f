/*
 * Immutable per-user preferences and session data: the map layer, clustering and display toggles,
 * naming choices, ringtone, screen-blocking and dark modes as integer codes, and the server base
 * URL.
 */
package com.jalberix.bravaro.domain.entities

data class Settings(
    val userId: Long,
    val sessionId: String,
    val currentMapLayer: Int,
    val isClustering: Boolean,
    val isClusteringAlreadyChangedAutomatically: Boolean,
    val isUseIcon: Boolean,
    val isUseUnitName: Boolean,
    val isUseGeofencesInsteadAddress: Boolean,
    val isShowGeofences: Boolean,
    val isShowZoomButton: Boolean,
    val isUseGoogleTraffic: Boolean,
    val isExpirationAlertFull: Boolean,
    val ringtoneId: Int,
    val blockScreenMode: Int,
    val isShowNotificationEventsInHistory: Boolean,
    val baseUrl: String,
    val isUseDriverName: Boolean,
    val isUseUnitTrace: Boolean,
    val darkMode: Int
)
