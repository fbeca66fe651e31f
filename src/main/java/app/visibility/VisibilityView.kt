package app.visibility

/** The content visibility screen, as the graph fills it with its view model. */
typealias VisibilityView = visibility.VisibilityController
