package clustering

import app.map.MapView2
import app.trackmap.TrackMapEventMarker
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ClusterTrackManager<T : ClusterItem>(private var map: MapView2?) {

	private var clusterJob: Job? = null
	private var quadTreeJob: Job? = null
	@Volatile
	private var clusterPending = false

	private val maxZoom = 20
	private val quadTree = QuadTree<T>(0.0, 1.0, 0.0, 1.0)
	private val clusterer = ClusterTrackEventsRenderer(map!!)
	private var markerJobs = mutableMapOf<Int, Job?>()
	private var lastUpdateTime = 0L
	private var clusteringEnabled = true
	private val clusterRadius = 72

	private fun addClustersIfNeeded(clusters: List<Cluster<TrackMapEventMarker>>) {
		clusterer.filterNewClusters(clusters).forEachIndexed { index, item ->
			val job = GlobalScope.launch(Dispatchers.Default) {
				try {
					map?.let {
						clusterer.renderCluster(item)
					}
				} catch (e: Exception) {
					e.printStackTrace()
				}
				synchronized(markerJobs) { if (markerJobs[index] === coroutineContext[Job]) markerJobs[index] = null }
			}
			synchronized(markerJobs) { markerJobs[index] = job }
		}
	}

	private fun buildQuadTree(clusterItems: List<T>) {
		// A newer item list cancels the previous rebuild; cancellation only takes effect at
		// suspension points, and this loop has none.
		quadTreeJob?.cancel()
		quadTreeJob = GlobalScope.launch(Dispatchers.Default) {
			synchronized(quadTree) {
				if (!isActive) return@launch
				quadTree.clear()
				clusterItems.forEach {
					quadTree.insert(it)
				}
			}
			scheduleCluster()
			quadTreeJob = null
		}
	}

	private fun clearMarkers() {
		synchronized(markerJobs) {
			markerJobs.values.forEach { it?.cancel() }
			markerJobs.clear()
		}
	}

    private fun boundingBox(center: Point2, size: Double): Bounds {
		val halfSize = size / 2
		return Bounds(
			center.x - halfSize, center.x + halfSize,
			center.y - halfSize, center.y + halfSize
		)
	}

    private fun squaredDistance(first: Point2, second: Point2): Double {
		return (first.x - second.x) * (first.x - second.x) +
			(first.y - second.y) * (first.y - second.y)
	}

    private fun createClusters(
        zoom: Float
    ): List<Cluster<T>> {
        val clusters = mutableListOf<Cluster<T>>()
		// The tree covers the unit square 0..1 on both axes, so item positions must lie in that
		// range to be returned.
		val allQtItems = quadTree.query(Bounds(0.0, 1.0, 0.0, 1.0))

		// At the maximum zoom or with clustering off, every item gets its own single-item cluster.
		if (zoom >= maxZoom || !clusteringEnabled) {
			allQtItems.forEach { clusters.add(Cluster(it.latitude, it.longitude, mutableListOf(it))) }
			return clusters
		}

		val inputItems: MutableList<T> = mutableListOf()
		allQtItems.forEach {
			inputItems.add(it)
		}

		// Cluster radius in pixels converted to world units in a unit square: at zoom 10, 72 /
		// 1024 / 256 ≈ 0.000275 per side of the search box.
		val sphericalMercatorBoundsSize = clusterRadius.toDouble() / 2.0.pow(zoom.toInt()) / 256.0
		val itemsPlaced = hashSetOf<T>()
		val distancesFromCenter = hashMapOf<T, Double>()
		val itemsPlacements = hashMapOf<T, Cluster<T>?>()
		for (item in inputItems) {
			if (itemsPlaced.contains(item)) {
				continue // already placed into some cluster, skip it
			}
			// The query box is centred on the item, so the result includes the item itself
			// whenever it lies inside the tree bounds.
			val neighbours = quadTree.query(boundingBox(item.point, sphericalMercatorBoundsSize))
			// neighbours always contain `item` itself
			when (neighbours.size) {
				1 -> {
					// `item` is the only neighbour - place it into a single-item cluster
					clusters.add(Cluster(item.latitude, item.longitude, mutableListOf(item)))
					itemsPlaced.add(item)
					distancesFromCenter[item] = 0.0
				}

				0 -> {
					// no neighbours at all - nothing to place
				}

				// at least two neighbours, `item` is one of them
				else -> {
					// create new cluster
					val cluster = Cluster(item.latitude, item.longitude, mutableListOf<T>())
					clusters.add(cluster)
					// populate this cluster with neighbours
					// if neighbour was placed into another cluster yet, but distance to this cluster
					// center is not greater than distance to that cluster, then remove it from that cluster
					for (neighbour in neighbours) {
						val distanceToCluster = distancesFromCenter.get(neighbour)
						val distanceToItem = squaredDistance(neighbour.point, item.point)

						if (distanceToCluster != null) {
							// it has been placed into other cluster
							if (distanceToCluster < distanceToItem) {
								// leave it where it is as it is closer to the center of that cluster than to `item`
								continue
							} else {
								// new cluster is the best home for it, remove from other cluster
								(itemsPlacements[neighbour]?.items as? MutableList<T>)?.remove(neighbour)
							}
						}

						// remember that item was placed into this cluster
						distancesFromCenter[neighbour] = distanceToItem
						(cluster.items as MutableList<T>).add(neighbour)
						itemsPlacements[neighbour] = cluster
					}

					// mark all `neighbours` as placed into clusters
					itemsPlaced.addAll(neighbours)
				}
			}
		}

        return clusters
    }

	private fun applyClusters(clusters: List<Cluster<TrackMapEventMarker>>) {
		clusterer.filterRemovedClusters(clusters).let {
			clusterer.removeClusters(it)
		}
	}

	/** Stops the clustering, quad tree and marker jobs under way. */
	fun cancelClusterJobs() {
		clusterJob?.cancel()
		quadTreeJob?.cancel()
		clearMarkers()
	}

	@Synchronized
	fun scheduleCluster() {
		// While a clustering pass is pending, further requests are dropped, so bursts of calls
		// collapse into one pass after the 300 ms delay; a request during a running pass queues
		// a new pass after it.
		clusterJob?.let { if (it.isActive && clusterPending) return }
		clusterPending = true
		val previous = clusterJob
		clusterJob = GlobalScope.launch(Dispatchers.Default) {
			previous?.join()
			delay(300L)
			clusterPending = false
			map?.let {
				clearMarkers()
				val clusters = synchronized(quadTree) { createClusters(it.getZoom()) } as List<Cluster<TrackMapEventMarker>>
				applyClusters(clusters)
				addClustersIfNeeded(clusters)
			}

		}
	}

	fun setClickListener(listener: ClusterClickListener<TrackMapEventMarker>?) {
		clusterer.setOnClusterClickListener(listener)
	}

	fun setIconGenerator(iconGenerator: IconGenerator<TrackMapEventMarker>) {
		clusterer.iconGenerator(iconGenerator)
	}

	fun setItems(clusterItems: List<T>) {
		lastUpdateTime = System.currentTimeMillis()
		buildQuadTree(clusterItems)
	}

    public interface ClusterClickListener<T : ClusterItem> {
        /**
         * Called when a cluster item is clicked.
         */
        fun onClusterItemClick(clusterItem: T): Boolean

        /**
         * Called when a cluster is clicked.
         */
        fun onClusterClick(cluster: Cluster<T>): Boolean
    }
}
