package com.jalberix.bravaro.domain.entities.reports

/**
 * A unit's report settings that tracks and history read: how speedings are found (speedingMode 1 =
 * the server's speedings detector, 0 = a fixed speedLimit), the shortest speeding counted
 * (seconds), and the longest gap between messages still drawn as one track (seconds). Null when the
 * unit does not set it.
 */
data class ReportsSettings(
    val speedingMode: Int? = null,
    val speedLimit: Int? = null,
    val speedingMinDuration: Int? = null,
    val maxMessagesInterval: Int? = null,
)
