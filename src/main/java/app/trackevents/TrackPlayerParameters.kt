package app.trackevents

/** The track setup hands the player its parameters under this name. */
typealias TrackPlayerParameters = TrackPlayerParametersUiModel
