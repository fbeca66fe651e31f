package com.jalberix.bravaro.data.model

/**
 * A unit parameter ("prms"): its name, the value in JSON form, and the time it was set (at).
 */
data class ParameterData(
    val name: String,
    val value: String,
    val at: Long
)
