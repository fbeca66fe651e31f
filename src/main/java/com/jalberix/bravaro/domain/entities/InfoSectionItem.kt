package com.jalberix.bravaro.domain.entities

/**
 * One section of the unit info screen (counters, profile, parameters, drivers, sensors...): its
 * type name, whether the user shows it and whether it is expanded.
 */
data class InfoSectionItem(
    val type: String,
    var isVisible: Boolean = true,
    var isOpen: Boolean = false
)
