/*
 * Storable form of a track card's state name and its two expanded flags.
 */
package com.jalberix.bravaro.data.model

data class TrackCardConfigurationData(
    val state: String,
    val sensorsExpanded: Boolean,
    val parametersExpanded: Boolean
)
