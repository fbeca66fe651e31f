/*
 * Draws track event markers on a MapView2 from clustering results. Drawn clusters are kept in
 * renderedClusters, so filterNewClusters and filterRemovedClusters can find the ones to add and
 * drop. renderCluster and removeClusters change the map and that list together. Taps come back
 * through mapListener, which is registered with the map on construction.
 */
package clustering

import android.graphics.Bitmap
import app.map.MapView2
import app.map.ValueListener
import app.trackmap.TrackMapEventMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClusterTrackEventsRenderer(private val map: MapView2) {
    /**
     * Creates the icon bitmaps of clusters and of single items
     */
    private var iconGenerator : IconGenerator<TrackMapEventMarker>? = null

    /**
     * Each entry's data holds the marker drawn for it, which removeClusters casts back to
     * TrackMapEventMarker.
     */
    private val renderedClusters = ArrayList<Cluster<TrackMapEventMarker>>()
    private var listener: ClusterTrackManager.ClusterClickListener<TrackMapEventMarker>? = null

    /**
     * Ignores values that are not clusters of TrackMapEventMarker; two or more items go to
     * onClusterClick, exactly one to onClusterItemClick, none to nothing.
     */
    private val mapListener = object : ValueListener {
        override fun onValue(value: Any?) {
            val position = value as? Cluster<*> ?: return
            if (!position.items.all { it is TrackMapEventMarker }) return
            @Suppress("UNCHECKED_CAST")
            position as Cluster<TrackMapEventMarker>
            if (listener == null) return
            if (position.items.size > 1) {
                listener!!.onClusterClick(position)
            } else if (position.items.size == 1) {
                listener!!.onClusterItemClick(position.items.first())
            }
        }
    }

    init {
        map.setEventClusterListener(mapListener)
    }

    private fun isSameCluster(newCluster: Cluster<TrackMapEventMarker>, oldCluster: Cluster<TrackMapEventMarker>): Boolean {
        return false
    }

    private fun findSameCluster(
        cluster: Cluster<TrackMapEventMarker>,
        list: List<Cluster<TrackMapEventMarker>>
    ): Cluster<TrackMapEventMarker>? {
        return list.find { isSameCluster(it, cluster) }
    }

    /**
     * Needs iconGenerator set beforehand; the !! throws otherwise.
     */
    private fun createIconBitmap(cluster: Cluster<TrackMapEventMarker>): Bitmap {
        return if (cluster.items.size > 1) {
            iconGenerator!!.createClusterIcon(cluster)
        } else {
            iconGenerator!!.createItemIcon(cluster.items[0])
        }
    }

    fun filterNewClusters(newClusters: List<Cluster<TrackMapEventMarker>>) = newClusters
        .filter { findSameCluster(it, renderedClusters) == null }

    fun filterRemovedClusters(newClusters: List<Cluster<TrackMapEventMarker>>) = renderedClusters
        .filter { findSameCluster(it, newClusters) == null }

    /**
     * Each cluster passed here loses its marker and its place in renderedClusters.
     */
    fun removeClusters(oldClusters: List<Cluster<TrackMapEventMarker>>) {
        oldClusters.forEach {
            map.removeTrackEventMarker(it.data as TrackMapEventMarker)
            renderedClusters.remove(it)
        }
    }

    /**
     * Several items get a new point at the cluster position, and a single item serves as its own
     * marker. The bitmap is made on the IO dispatcher; then the marker is tagged with its cluster,
     * given the icon, and the cluster is recorded as rendered.
     */
    suspend fun renderCluster(cluster: Cluster<TrackMapEventMarker>) {
        val marker = if (cluster.items.size > 1) {
            map.createPoint(cluster.latitude, cluster.longitude)
        } else {
            cluster.items.first()
        }
        cluster.data = marker
        val image = withContext(Dispatchers.IO) { createIconBitmap(cluster) }
        marker.tag = cluster
        map.setIcon(marker, image)
        renderedClusters.add(cluster)
    }

    fun setOnClusterClickListener(listener: ClusterTrackManager.ClusterClickListener<TrackMapEventMarker>?) {
        this.listener = listener
    }

    fun iconGenerator(iconGenerator: IconGenerator<TrackMapEventMarker>) {
        this.iconGenerator = iconGenerator
    }
}
