package app.trackevents

/** The track setup opens the date/time picker with these properties under this name. */
typealias IntervalSelectionProperties = IntervalSelectionPropertiesUiModel
