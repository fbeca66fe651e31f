package com.jalberix.bravaro.domain.entities

/**
 * One stretch of recorded video on a unit camera's timeline, from startTime to endTime (seconds).
 */
data class TimelineSegmentDomain(val startTime: Long, val endTime: Long) : java.io.Serializable
