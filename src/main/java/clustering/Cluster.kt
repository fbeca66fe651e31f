package clustering

/**
 * A data structure for grouping [ClusterItem] objects.
 *
 * @param T A representation of the items to be clustered.
 * @property latitude The latitude of the cluster.
 * @property longitude The longitude of the cluster.
 * @property items Items to be clustered.
 * @property data Additional data attached to the cluster.
 */
data class Cluster<T : ClusterItem>(
    val latitude: Double,
    val longitude: Double,
    val items: List<T>,
    var data: Any? = null
)
