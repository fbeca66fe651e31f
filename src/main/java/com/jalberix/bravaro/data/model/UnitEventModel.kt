/*
 * Mutable holder for one unit event's id, name and value forms.
 */
package com.jalberix.bravaro.data.model

class UnitEventModel(
    var id: Long? = null,
    var name: String? = null,
    var value: String? = null,
    var formattedValue: String? = null,
    var customValue: String? = null
)
