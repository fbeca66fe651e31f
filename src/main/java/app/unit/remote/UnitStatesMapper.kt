/*
 * Flattens the per-unit state lists into one UnitStates. Each state's id is set to its unit id in
 * place, so the lists passed in are changed.
 */
package app.unit.remote

import datasource.UnitStates

/** Flattens the states of a UnitsUpdate, giving each state the id of the unit it came under. */
object UnitStatesMapper {

    fun toStates(update: UnitsUpdate): UnitStates =
        UnitStates(update.units.orEmpty().flatMap { (unitId, states) -> states.onEach { it.id = unitId } })
}
