package app.geofence2

import em.ViewState

/** The view state of the geofences list: the screen keeps its zones itself. */
class SpeedNotificationViewModel : ViewState<GeoFenceListView>
