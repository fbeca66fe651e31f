package com.jalberix.bravaro.domain.entities.video

/**
 * One tag of a recorded video file: start and event times (seconds), its type, the camera channel,
 * the tag duration, the file length and size, and the file name.
 */
class VideoFilesTagsDomain(
    val startTime: Long?,
    val type: String?,
    val eventTime: Long?,
    val duration: Long?,
    val manual: Int?,
    val channel: Int?,
    val dur: Long?,
    val size: Long?,
    val starred: Boolean?,
    val name: String?,
)
