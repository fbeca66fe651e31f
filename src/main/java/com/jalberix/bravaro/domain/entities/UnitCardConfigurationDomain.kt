/*
 * Describes a unit card with integer title, subtitle, indicator and bottom-row values, plus
 * sensors identified by name.
 */
package com.jalberix.bravaro.domain.entities

data class UnitCardConfigurationDomain(
    val title: Int,
    val subtitle: Int,
    val indicators: List<Int>,
    val sensors: List<Sensor>,
    val bottomRow: Int
) {

    data class Sensor(
        val name: String
    )
}
