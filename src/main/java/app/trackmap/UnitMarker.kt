package app.trackmap

import clustering.ClusterItem
import model.UnitModel

/**
 * @property rotation rotation angle of a marker
 * @property rotated true, rotation is enabled
 * */
data class UnitMarker(
    val id: Long,
    override var latitude: Double,
    override var longitude: Double,
    val name: String,
    val iconUrl: String?,
    val attachedDriverNames: List<String>? = null
) : ClusterItem {
    /**
     * Null means no rotation was known for the unit.
     */
    var rotation: Int? = null
    var active: Boolean = false
    var rotated: Boolean = false
    var showDirection: Boolean = false
    var visible: Boolean = false
    var selected: Boolean = false
    var markerInfo: Any? = null
    var extraData: Any? = null
    var routeData: Any? = null
    /**
     * Fields in the body are left out of data class equality and copy.
     */
    var extra: Any? = null

    /** The Google engine's names for the same parts: the icon marker, the name and drivers labels. */
    var marker: Any? by ::markerInfo
    var nameMarker: Any? by ::extraData
    var driverNameMarker: Any? by ::routeData
    val drivers: List<String>? get() = attachedDriverNames

    companion object {
        fun create(
            latitude: Double,
            longitude: Double,
            iconUrl: String? = null
        ): UnitMarker {
            // Id zero and an empty name mark a marker not tied to a real unit.
            return UnitMarker(
                id = 0,
                latitude = latitude,
                longitude = longitude,
                iconUrl = iconUrl,
                name = "",
            )
        }

        /**
         * Throws if the unit has no position.
         */
        fun fromUnit(unit: UnitModel): UnitMarker {
            return UnitMarker(
                id = unit.id,
                latitude = unit.position!!.latitude,
                longitude = unit.position!!.longitude,
                iconUrl = unit.iconUrl,
                name = unit.name,
                attachedDriverNames = unit.attachedDrivers?.map { it.name }
            ).apply {
                rotation = unit.position!!.rotation
                // Any motion state other than zero counts as active.
                active = unit.position!!.motionState != 0
                // Rotation is enabled only when the flag equals exactly one.
                rotated = unit.isIconRotate == 1
                showDirection = unit.showDirection
                // Hidden when the unit has no marker state; UnitModel carries none, so visible
                // keeps its default false.
            }
        }
    }
}
