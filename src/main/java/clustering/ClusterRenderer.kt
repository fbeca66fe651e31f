/*
 * Keeps unit markers on a MapView2 in step with the latest clustering result. Incoming clusters
 * are compared with renderedClusters to find new ones, ones to drop and ones that only moved.
 * removeClusters, applyReplacements and renderCluster then change the map, and removeClusters and
 * renderCluster also update renderedClusters. Taps reach the listener through mapListener, which
 * stays registered from construction until clear.
 */
package clustering

import android.graphics.Bitmap
import app.map.MapView2
import app.map.ValueListener
import app.trackmap.UnitMarker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClusterRenderer(private val map: MapView2) {
    /**
     * Creates the icon bitmaps of clusters and of single items
     */
    private var iconGenerator : IconGenerator<UnitMarker>? = null

    /**
     * Clusters now shown; each entry's data holds its map marker, which clear and removeClusters
     * cast back to UnitMarker.
     */
    private val renderedClusters = ArrayList<Cluster<UnitMarker>>()
    private var listener: ClusterManager.ClusterListener<UnitMarker>? = null

    /**
     * Ignores anything that is not a Cluster made only of UnitMarker; two or more items go to
     * onClusterClick, exactly one to onClusterItemClick, and an empty cluster does nothing.
     */
    private val mapListener = object : ValueListener {
        override fun onValue(value: Any?) {
            val position = value as? Cluster<*> ?: return
            if (!position.items.all { it is UnitMarker }) return
            @Suppress("UNCHECKED_CAST")
            position as Cluster<UnitMarker>
            if (listener == null) return
            if (position.items.size > 1) {
                listener!!.onClusterClick(position)
            } else if (position.items.size == 1) {
                listener!!.onClusterItemClick(position.items.first())
            }
        }
    }

    init {
        map.setUnitClusterListener(mapListener)
    }

    fun clear() {
        renderedClusters.forEach { c -> map.removeMarker(c.data as UnitMarker) }
        renderedClusters.clear()
        // Detaches the tap listener set in init, so no more clicks arrive.
        map.setUnitClusterListener(null)
    }

    /**
     * Several-item clusters compare only the item count and the first item's id, name and
     * routeData; single items must also match icon, flags, selection, activity and visibility.
     * Example: a lone item turning from 10 to 20 degrees with showDirection and rotated false
     * still matches, but with showDirection true on either side it does not.
     */
    private fun isSameCluster(newCluster: Cluster<UnitMarker>, oldCluster: Cluster<UnitMarker>): Boolean {
        val isCluster = newCluster.items.size > 1
        val sameUnit: Boolean
        val changeRotation: Boolean
        val changeVisible: Boolean
        newCluster.items[0].apply {
            changeRotation = this.rotation != oldCluster.items[0].rotation
            changeVisible = this.visible != oldCluster.items[0].visible
            sameUnit = this.id == oldCluster.items[0].id
                && this.name == oldCluster.items[0].name
                && this.routeData == oldCluster.items[0].routeData
                && (isCluster || this.iconUrl == oldCluster.items[0].iconUrl)
                && (isCluster || this.rotated == oldCluster.items[0].rotated)
                && (isCluster || this.showDirection == oldCluster.items[0].showDirection)
                && (isCluster || this.selected == oldCluster.items[0].selected)
                && (isCluster || this.active == oldCluster.items[0].active)
                && (isCluster || !(changeRotation && (this.showDirection || oldCluster.items[0].showDirection || this.rotated)))
                && (isCluster || !changeVisible)
        }
        return newCluster.items.size == oldCluster.items.size && sameUnit
    }

    /**
     * True when isSameCluster holds but the first item's coordinates differ, so the existing
     * marker can be moved rather than redrawn.
     */
    private fun isNeedUpdateIcon(newCluster: Cluster<UnitMarker>, oldCluster: Cluster<UnitMarker>): Boolean {
        return isSameCluster(newCluster, oldCluster) && (
                newCluster.items[0].longitude != oldCluster.items[0].longitude
                || newCluster.items[0].latitude != oldCluster.items[0].latitude)
    }

    private fun findSameCluster(
        cluster: Cluster<UnitMarker>,
        list: List<Cluster<UnitMarker>>
    ): Cluster<UnitMarker>? {
        return list.find { isSameCluster(it, cluster) }
    }

    /**
     * Keeps the last matching, moved entry in the list, paired with newCluster, or null if none.
     */
    private fun findReplacement(
        newCluster: Cluster<UnitMarker>,
        list: List<Cluster<UnitMarker>>
    ): Pair<Cluster<UnitMarker>, Cluster<UnitMarker>>? {
        var pair: Pair<Cluster<UnitMarker>, Cluster<UnitMarker>>? = null
        list.forEach { c ->
            if (isNeedUpdateIcon(c, newCluster)) {
                pair = c to newCluster
            }
        }
        return pair
    }

    private fun createIconBitmap(cluster: Cluster<UnitMarker>): Bitmap {
        return if (cluster.items.size > 1) {
            iconGenerator!!.createClusterIcon(cluster)
        } else {
            iconGenerator!!.createItemIcon(cluster.items[0])
        }
    }

    /**
     * Clusters with no match in renderedClusters; these need renderCluster.
     */
    fun filterNewClusters(newClusters: List<Cluster<UnitMarker>>) = newClusters
        .filter { findSameCluster(it, renderedClusters) == null }

    fun mapReplacements(newClusters: List<Cluster<UnitMarker>>) = newClusters
        .mapNotNull { findReplacement(it, renderedClusters) }.toMap()

    /**
     * Rendered clusters with no match among newClusters; these go to removeClusters.
     */
    fun filterRemovedClusters(newClusters: List<Cluster<UnitMarker>>) = renderedClusters
        .filter { findSameCluster(it, newClusters) == null }

    /**
     * Only moves existing markers; renderedClusters keeps the old cluster objects.
     */
    fun applyReplacements(replacements: Map<Cluster<UnitMarker>, Cluster<UnitMarker>>) {
        replacements.forEach { (old, new) ->
            map.moveMarker(old.data as UnitMarker, new.latitude to new.longitude)
        }
    }

    fun removeClusters(oldClusters: List<Cluster<UnitMarker>>) {
        oldClusters.forEach {
            map.removeMarker(it.data as UnitMarker)
            renderedClusters.remove(it)
        }
    }

    /**
     * Several items get a fresh marker at the cluster position, while a single item is its own
     * marker. The bitmap is built on the IO dispatcher, which throws if iconGenerator was never
     * set.
     */
    suspend fun renderCluster(cluster: Cluster<UnitMarker>) {
        val marker = if (cluster.items.size > 1) {
            map.createMarkerAt(cluster.latitude, cluster.longitude)
        } else {
            cluster.items.first()
        }
        cluster.data = marker
        val image = withContext(Dispatchers.IO) { createIconBitmap(cluster) }
        marker.extra = cluster
        map.setMarkerImage(marker, image)
        renderedClusters.add(cluster)
    }

    fun setOnClusterClickListener(listener: ClusterManager.ClusterListener<UnitMarker>?) {
        this.listener = listener
    }

    fun iconGenerator(iconGenerator: IconGenerator<UnitMarker>) {
        this.iconGenerator = iconGenerator
    }
}
