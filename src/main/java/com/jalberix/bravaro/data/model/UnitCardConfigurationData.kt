/*
 * Holds a unit card layout as integer codes plus a list of named sensors.
 */
package com.jalberix.bravaro.data.model

data class UnitCardConfigurationData(
    val title: Int,
    val subtitle: Int,
    val indicators: List<Int>,
    val sensors: List<Sensor>,
    val bottomRow: Int
) {
    data class Sensor(val name: String)
}
