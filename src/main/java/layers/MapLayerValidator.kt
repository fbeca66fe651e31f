/*
 * Converts between stored layer ids and layers and checks a stored id before use.
 */
package layers

/**
 * The base map layers a map screen can show, by the id stored in the settings: the tracking
 * server's own maps (the default, id 0), the four Google map types (ids 1-4, as GoogleMap numbers
 * them), OpenStreetMap and Yandex. JALBERIX_RENDER is the server's unit overlay drawn above a base
 * layer; it is never stored as a setting.
 */
enum class MapLayerValidator(val id: Int) {
    JALBERIX_MAPS(0),
    GOOGLE_MAPS(1),
    GOOGLE_MAPS_SATELLITE(2),
    GOOGLE_MAPS_TERRAIN(3),
    GOOGLE_MAPS_HYBRID(4),
    OSM(5),
    YANDEX(6),
    /**
     * Its id -1 matches no stored layer, and isValid also excludes it explicitly.
     */
    JALBERIX_RENDER(-1);

    /** The id stored in the settings. */
    fun layerId(): Int = id

    /**
     * Examples: isValid(3) and isValid(0) are true, isValid(-1) and isValid(7) false;
     * requiresGoogleMap is true only for ids 1 to 4.
     */
    companion object {
        /** True for an id a user can pick as the base layer. */
        fun isValid(id: Int): Boolean = entries.any { it.id == id && it != JALBERIX_RENDER }

        /** The Google layers can only be drawn by the Google map engine. */
        fun requiresGoogleMap(id: Int): Boolean =
            id == GOOGLE_MAPS.id || id == GOOGLE_MAPS_SATELLITE.id ||
                id == GOOGLE_MAPS_TERRAIN.id || id == GOOGLE_MAPS_HYBRID.id
    }
}
