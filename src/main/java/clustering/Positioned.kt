package clustering

interface Positioned {
    fun getLongitude(): Double

    fun getLatitude(): Double

    fun getLocation(): Point2

    /**
     * Scale 1.0 maps every location into the unit square, 0 to 1 on both axes.
     */
    object PointProjector {
        fun project(item: Positioned): Point2 {
            return MercatorProjection(1.0).project(item.getLatitude(), item.getLongitude())
        }
    }
}
