package com.jalberix.bravaro.domain.entities.reports

/**
 * A report template of a resource, with what it runs on and what it is bound to.
 */
data class Template(
    val id: Long,
    val itemType: ItemType,
    val name: String,
    val resourceId: Long,
    val bindings: Bindings? = null
)
