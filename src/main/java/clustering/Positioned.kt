package clustering

interface Positioned {
    val longitude: Double

    val latitude: Double

    /** The item's place in the unit square of the clustering plane. */
    fun getLocation(): Point2 = PointProjector.project(this)

    val point: Point2
        get() = getLocation()

    /**
     * Scale 1.0 maps every location into the unit square, 0 to 1 on both axes.
     */
    object PointProjector {
        fun project(item: Positioned): Point2 {
            return MercatorProjection(1.0).project(item.latitude, item.longitude)
        }
    }
}
