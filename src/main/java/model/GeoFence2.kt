package model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/**
 * A geofence as the geofence screens show it (lists, map, report objects, units of a zone): its
 * resource and id, name, description, shape type (1 line, 2 polygon, 3 circle), image URL or the
 * drawable shown without one, whether the user may edit it and whether it is drawn on the map, and
 * its bounds and centre (x = longitude, y = latitude; null when the server sent none).
 */
@Parcelize
data class GeoFence2(
    val id: Long,
    val resourceId: Long,
    val name: String,
    val description: String? = null,
    val type: Int = 0,
    val icon: String? = null,
    val iconResId: Int = 0,
    val isEditable: Boolean = false,
    val isVisible: Boolean = false,
    val minX: Double? = null,
    val minY: Double? = null,
    val maxX: Double? = null,
    val maxY: Double? = null,
    val centerX: Double? = null,
    val centerY: Double? = null
) : Parcelable, Serializable
