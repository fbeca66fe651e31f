package app.units

import em.ViewState

/** The view state of a geofence's units: the screen keeps its geofence and units in its own saved view state. */
class UnitsViewModel : ViewState<UnitsView>
