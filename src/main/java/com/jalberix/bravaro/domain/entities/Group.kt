/*
 * copy() takes only constructor properties, so a copied group starts with both hasCommands and
 * hasReportTemplates false again.
 */
package com.jalberix.bravaro.domain.entities

import util.result.NamedItem

/**
 * A unit group with the ids of its units. hasCommands and hasReportTemplates are worked out after
 * loading and are not part of equality, so a group stays the same map key while they are set.
 */
data class Group(
    val id: Long,
    override val name: String,
    val iconUrl: String? = null,
    val unitIds: List<Long> = emptyList()
) : NamedItem() {
    var hasCommands: Boolean = false
    var hasReportTemplates: Boolean = false
}
