package app.unit.remote

import com.jalberix.bravaro.data.model.item.UnitState

/**
 * The states of units keyed by unit id, each a list of states as the server sends them
 * (events/check_updates, and "units_update" of avl_evts). units is null when the reply had none.
 */
class UnitsUpdate(val units: Map<Long, List<UnitState>>?)
