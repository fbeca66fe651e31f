/*
 * Records a track card's expansion state and whether its sensors and parameters sections are open.
 */
package com.jalberix.bravaro.domain.entities

data class TrackCardConfigurationDomain(
    val state: State,
    val sensorsExpanded: Boolean,
    val parametersExpanded: Boolean
) {

    enum class State {
        EXPANDED, HALF_EXPANDED, COLLAPSED
    }
}
