package app.di

import geofence.list.GeofenceAdapter

/**
 * The inject members of StreamingComponent for classes that are not in the build yet; each moves back into
 * StreamingComponent when its class joins the build.
 */
interface StreamingComponentTargets {
    /**
     * Holders and adapters are created per list, so each instance must be injected when it is
     * created.
     */
    fun inject(adapter: GeofenceAdapter)
}
