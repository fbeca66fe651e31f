package app.di

import com.jalberix.bravaro.presentation.support.views.streaming.StreamingView
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingViewFullScreen
import com.jalberix.bravaro.presentation.video.pelveto.playback.PlaybackViewFullScreen

/**
 * Component for list holders, adapters and streaming views created outside the graph.
 * Its inject members for classes not in the build yet are in StreamingComponentTargets.kt.
 */
interface StreamingComponent {

    /**
     * The full-screen live and archive video views take their use case from here.
     */
    fun inject(view: StreamingViewFullScreen)

    /** The live video of a camera row of the hub's Live tab takes its use case from here. */
    fun inject(view: StreamingView)
    fun inject(view: PlaybackViewFullScreen)

    /** A unit row of the monitoring groups tab takes the unit card's view model from here. */
    fun inject(holder: groups.ItemViewHolder)

    /** The units tab's list takes the unit card's view model from here. */
    fun inject(adapter: app.monitoring2.UnitsListAdapter)

    /** A geofence list row takes its analytics use case from here. */
    fun inject(holder: geofence.ui.GeoFenceViewHolder)

    /**
     * Has no configuration step; build can be called directly.
     */
    interface Factory {

        fun build(): StreamingComponent
    }
}
