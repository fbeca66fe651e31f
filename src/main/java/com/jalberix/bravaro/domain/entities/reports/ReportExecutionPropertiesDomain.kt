package com.jalberix.bravaro.domain.entities.reports

/**
 * The stored properties of the last report run of a unit; the preferences only keep and hand back
 * the object.
 */
class ReportExecutionPropertiesDomain
