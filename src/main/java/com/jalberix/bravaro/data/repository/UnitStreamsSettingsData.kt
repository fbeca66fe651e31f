package com.jalberix.bravaro.data.repository

/** Which camera streams of a unit are shown, and whether their sound is on. */
data class UnitStreamsSettingsData(
    val streams: List<String> = emptyList(),
    val isSoundOn: Boolean = false
)
