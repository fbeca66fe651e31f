package datasource

import com.jalberix.bravaro.data.model.item.UnitState

/** Unit states from the server, each carrying the id of its unit. */
class UnitStates(val states: List<UnitState>)
