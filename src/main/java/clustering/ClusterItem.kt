package clustering

/**
 * ClusterItem represents an item that can be clustered together with other items.
 *
 * @property latitude The latitude of this item.
 * @property longitude The longitude of this item.
 */
interface ClusterItem : Positioned {
    /**
     * Redeclared so that items can be grouped by the clustering code; the values are read from the
     * item each time.
     */
    override val latitude: Double
    override val longitude: Double
}
