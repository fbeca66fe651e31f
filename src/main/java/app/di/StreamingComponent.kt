package app.di

import com.jalberix.bravaro.presentation.support.views.streaming.StreamingView
import com.jalberix.bravaro.presentation.support.views.streaming.StreamingViewFullScreen
import groups.ItemViewHolder
import geofence.list.GeofenceAdapter
import app.monitoring2.UnitsListAdapter
import geofence.ui.GeoFenceViewHolder

/**
 * Component for list holders, adapters and streaming views created outside the graph.
 */
interface StreamingComponent {

    /**
     * Has no configuration step; build can be called directly.
     */
    interface Factory {

        fun build(): StreamingComponent
    }

    /**
     * Holders and adapters are created per list, so each instance must be injected when it is
     * created.
     */
    fun inject(holder: ItemViewHolder)
    fun inject(holder: GeoFenceViewHolder)

    fun inject(adapter: UnitsListAdapter)
    fun inject(adapter: GeofenceAdapter)

    /**
     * Both the embedded and the full-screen streaming view take their members from here.
     */
    fun inject(view: StreamingView)
    fun inject(view: StreamingViewFullScreen)
}
