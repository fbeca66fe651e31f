package com.jalberix.bravaro.domain.entities.reports

/**
 * The objects a report template is bound to: units, groups, units through their groups, geofences
 * and geofence groups.
 */
data class Bindings(
    val unitBindings: List<Long>?,
    val groupBindings: List<Long>?,
    val unitsByGroupBindings: List<Long>?,
    val geoFencesBinding: List<String>?,
    val geoFencesGroupBinding: List<String>?
)
