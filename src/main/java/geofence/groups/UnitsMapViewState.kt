package geofence.groups

import em.ViewState

/** The map tab keeps no state of its own across view re-creation; its presenter keeps the camera. */
class UnitsMapViewState : ViewState<GeoFenceGroupsView>
