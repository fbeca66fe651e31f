package clustering

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.map.MapView2
import app.trackmap.UnitMarker
import kotlin.math.pow

/**
 * ClusterManager manages the clustering of [ClusterItem]s.
 * Stores all items in a QuadTree and groups nearby items into clusters.
 */
class ClusterManager<T : ClusterItem>(mapView: MapView2?) {

    // Zoom level from which items are no longer clustered
    private val maxZoom = 15

    // Spatial index of the cluster items
    private val quadTree = QuadTree<T>(0.0, 1.0, 0.0, 1.0)

    // The rendering Algorithm
    private val algorithm: ClusterRenderer = ClusterRenderer(mapView!!)

    private var map: MapView2? = mapView

    /**
     * Keyed by position in the new cluster list, not by cluster, so each run's jobs replace the
     * keys of the run before.
     */
    private val clusterJobs: MutableMap<Int, Job?> = LinkedHashMap()
    private var treeJob: Job? = null
    private var renderJob: Job? = null

    // Whether clustering is enabled
    private var clustersEnabled = true

    /**
     * Target cluster cell size in screen pixels at the current zoom.
     */
    private val gridSize = 75
    private var lastBuildTime: Long = 0

    /**
     * Return the number of items in this spatial index.
     */
    fun getItemCount(): Int {
        return quadTree.size()
    }

    fun release() {
        algorithm.clear()
        map = null
        treeJob?.cancel()
        renderJob?.cancel()
    }

    private fun addClustersIfNeeded(clusters: List<Cluster<UnitMarker>>) {
        val newClusters = algorithm.filterNewClusters(clusters)

        for ((index, cluster) in newClusters.withIndex()) {
            // Each new cluster is drawn in its own main-thread job, so cancelClusterJobs can stop
            // drawing that is still waiting.
            val job = GlobalScope.launch(Dispatchers.Main) {
                try {
                    if (map != null) {
                        algorithm.renderCluster(cluster)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Remove self
                clusterJobs[index] = null
            }
            // Store reference to a Job
            clusterJobs[index] = job
        }
    }

    /**
     * Add a collection of ClusterItems to the quadtree.
     */
    private fun buildQuadTree(clusterItems: List<T>) {
        // Cancel any build job
        treeJob?.cancel()

        // Rebuilding on Main means inserts never run at the same time as the cluster queries,
        // which also run on Main.
        treeJob = GlobalScope.launch(Dispatchers.Main) {
            quadTree.clear()

            for (item in clusterItems) {
                quadTree.insert(item)
            }

            // Items are clustered again only after the whole tree has been filled.
            scheduleClustering()

            // Remove self
            treeJob = null
        }
    }

    private fun cancelClusterJobs() {
        for (job in clusterJobs.values) {
            job?.cancel()
        }
        clusterJobs.clear()
    }

    /**
     * Construct a Bounds object around a point. Used for querying the quadTree.
     */
    private fun boundsAround(point: Point2, size: Double): Bounds {
        val half = size / 2
        return Bounds(
            point.x - half,
            point.x + half,
            point.y - half,
            point.y + half
        )
    }

    /**
     * Calculates the squared distance between two points
     */
    private fun distance(a: Point2, b: Point2): Double {
        return (a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y)
    }

    private fun buildClusters(maxZoom: Float): List<Cluster<T>> {
        val clusters = ArrayList<Cluster<T>>()
        // Query every item in the unit bounds.
        val visible = quadTree.query(
            Bounds(
                0.0,
                1.0,
                0.0,
                1.0
            )
        )

        if (maxZoom >= this.maxZoom || !clustersEnabled) {
            for (i in visible) {
                val c = Cluster(
                    i.latitude,
                    i.longitude,
                    listOf(i)
                )
                clusters.add(c)
            }
        } else {
            val items = ArrayList<T>()
            for (item in visible) {
                items.add(item)
            }

            // Converts the pixel grid into the tree's unit space: 256 * 2^zoom is the world width
            // in pixels. For example, at zoom 10 this is 75/1024/256 ≈ 0.000286.
            val zoomSpecific = gridSize / (2.0.pow(maxZoom.toInt().toDouble())) / 256.0
            val visitedCandidates =
                HashSet<ClusterItem>()
            val distanceToCluster =
                HashMap<ClusterItem, Double>()
            val itemToCluster = HashMap<ClusterItem, MutableList<T>>()

            for (candidate in items) {
                // An item already taken by a cluster never starts its own, so each item starts at
                // most one cluster.
                if (visitedCandidates.contains(candidate)) continue

                val searchBounds = boundsAround(candidate.point, zoomSpecific)
                val clusterItems = quadTree.query(searchBounds)

                when (clusterItems.size) {
                    1 -> {
                        val c = Cluster(
                            candidate.latitude,
                            candidate.longitude,
                            listOf(candidate)
                        )
                        clusters.add(c)
                        visitedCandidates.add(candidate)
                        // Distance 0 marks an item alone in its cluster, so a later candidate can
                        // move it only if it is also at distance 0.
                        distanceToCluster[candidate] = 0.0
                    }

                    else -> if (clusterItems.isNotEmpty()) {
                        val c = Cluster(
                            candidate.latitude,
                            candidate.longitude,
                            ArrayList<T>()
                        )
                        clusters.add(c)

                        for (clusterItem in clusterItems) {
                            val existingDistance = distanceToCluster[clusterItem]
                            val distance = distance(clusterItem.point, candidate.point)
                            if (existingDistance != null) {
                                // Item already belongs to another cluster. Check if it's closer to this
                                // one than the cluster it currently belongs to.
                                if (existingDistance < distance) {
                                    continue
                                } else {
                                    itemToCluster[clusterItem]?.remove(clusterItem)
                                }
                            }
                            distanceToCluster[clusterItem] = distance
                            (c.items as MutableList<T>).add(clusterItem)
                            itemToCluster[clusterItem] = c.items as MutableList<T>
                        }
                        visitedCandidates.addAll(clusterItems)
                    }
                }
            }
        }

        return clusters
    }

    /**
     * The algorithm is an instance of a [ClusterRenderer] used to update items
     * given the results of the clustering process.
     */
    private fun addClustersToAlgorithm(clusters: List<Cluster<UnitMarker>>) {
        // Map markers using clustering algorithm rules.
        val locked = algorithm.mapReplacements(clusters)

        // Apply updates.
        algorithm.applyReplacements(locked)
    }

    private fun removeClustersFromAlgorithm(clusters: List<Cluster<UnitMarker>>) {
        // Determine which clusters need to be removed
        val obsolete = algorithm.filterRemovedClusters(clusters)
        // Remove
        algorithm.removeClusters(obsolete)
    }

    private var clusterJob2: Job? = null

    fun scheduleClustering() {
        clusterJob2?.let {
            if (it.isActive) {
                // Calls that come in during the 300 ms wait merge into the job already waiting.
                return // A job is already scheduled
            }
        }

        // Schedule a new job
        clusterJob2 = GlobalScope.launch(Dispatchers.Main) {
            delay(300)

            if (map != null) {
                // Drawing jobs from the previous run are stopped before the new cluster set is
                // worked out.
                cancelClusterJobs()
                val clusters: List<Cluster<UnitMarker>> =
                    buildClusters(map!!.getZoom()) as List<Cluster<UnitMarker>>
                // Remove unnecessary clusters
                removeClustersFromAlgorithm(clusters)
                addClustersIfNeeded(clusters)
                // Map markers using clustering algorithm rules.
                addClustersToAlgorithm(clusters)
            }
        }
    }


    /**
     * Set the listener for clusters and cluster items.
     */
    fun setClusterListener(listener: ClusterListener<UnitMarker>?) {
        algorithm.setOnClusterClickListener(listener)
    }

    /**
     * Set the [IconGenerator] used by the renderer.
     */
    fun setIconGenerator(iconGenerator: IconGenerator<UnitMarker>) {
        algorithm.iconGenerator(iconGenerator)
    }

    /**
     * Set items to the relevant spatial index.
     */
    fun setClusterItems(clusterItems: List<T>) {
        lastBuildTime = System.currentTimeMillis()

        buildQuadTree(clusterItems)
    }

    /**
     * Set whether clustering is enabled or disabled.
     */
    fun setClustersEnabled(enabled: Boolean) {
        clustersEnabled = enabled
    }

    /**
     * Force a re-cluster given updated items
     */
    fun resetClusterItems(clusterItems: List<T>) {
        buildQuadTree(clusterItems)
    }

    /**
     * Listener for clusters and cluster items.
     */
    interface ClusterListener<T : ClusterItem> {
        fun onClusterClick(cluster: Cluster<T>): Boolean

        fun onClusterItemClick(item: T): Boolean
    }
}
