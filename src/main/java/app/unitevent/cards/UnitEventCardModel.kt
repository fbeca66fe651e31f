/*
 * Pairs a unit event with its card header, empty by default.
 */
package app.unitevent.cards

import com.jalberix.bravaro.domain.entities.UnitEvent

data class UnitEventCardModel(
    val unitEvent: UnitEvent,
    val header: String = ""
)
