package com.jalberix.bravaro.data.model

/**
 * Data model for track information
 */
data class TracksData(
    var tracksInfo: TracksInfo,
    var llsAndSpeedingEvents: List<Event>?,
    var fixedSpeedings: List<Event>?,
    var registeredEvents: List<Event>?
)
