package com.jalberix.bravaro.domain.entities

/**
 * A raw message parameter of a unit and the time it was last received (seconds).
 */
data class Parameter(
    val name: String,
    val value: String,
    val time: Long
)
