package com.jalberix.bravaro.data.repository.reports

/**
 * A report template with the objects it is bound to.
 */
data class ReportTemplateDetailsData(
    val id: Long,
    val name: String,
    val itemType: String,
    val bindings: ReportBindingData
)

/**
 * Objects a report template is bound to: units, unit groups, units of groups, geofences and
 * geofence groups; null where the template names none.
 */
data class ReportBindingData(
    val unitBindings: List<Long>?,
    val groupBindings: List<Long>?,
    val unitsByGroupBindings: List<Long>?,
    val geoFencesBinding: List<String>?,
    val geoFencesGroupBinding: List<String>?
)
