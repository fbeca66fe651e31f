/*
 * Groups the bralaVia info items with a unit, its optional state and its optional hardware string.
 * Every field except bralaVia can be reassigned.
 */
package com.jalberix.bravaro.domain.entities

class UnitForInfo(
    val bralaVia: List<InfoSectionItem>,
    var unit: AppUnit,
    var unitState: UnitState?,
    var unitHardware: String?
)
