package com.jalberix.bravaro.domain.entities

import java.util.TimeZone

/**
 * The recorded stretches of a unit camera between startTime and endTime (seconds), as known at
 * updateTime. timeZone is the one the timeline is shown in; null until a screen sets it.
 */
class VideoTimelineDomain(
    val updateTime: Long,
    val startTime: Long,
    val endTime: Long,
    val timelineSegments: List<TimelineSegmentDomain>,
) : java.io.Serializable {
    var timeZone: TimeZone? = null
}
