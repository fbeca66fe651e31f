/*
 * Builds tile URLs for one map layer, and its companion maps stored layer ids to layers, names and
 * zoom limits. buildTileUrl gives the host prefix, and buildRenderUrl gives the path template with
 * {X}, {Y} and {Z} placeholders. The layer is fixed at construction. Companion functions need no
 * instance and read the layer lists from resources. Layers without a case get an empty string from
 * both builders.
 */
package app.map

import android.content.Context
import android.content.res.Resources
import config.ClientInfo
import layers.MapLayerValidator
import online.iotplatform.iotsolution.R
import yandex.YandexConfig
import java.util.Locale

class TileUrlProvider(private val layer: MapLayerValidator) {

    fun buildTileUrl(baseUrl: String): String = when (layer) {
        MapLayerValidator.OSM -> "http://a.tile.openstreetmap.org"
        MapLayerValidator.GOOGLE_MAPS -> {
            // Only for language "az" is gl=AZ appended, giving hl=az&gl=AZ. Any other language,
            // such as "en", gives just hl=en.
            val lang = Locale.getDefault().language
            "http://mt1.google.com/vt/lyrs=r&hl=${if (lang == "az") "$lang&gl=AZ" else lang}"
        }
        MapLayerValidator.GOOGLE_MAPS_SATELLITE -> {
            val lang = Locale.getDefault().language
            "http://mt1.google.com/vt/lyrs=s&hl=${if (lang == "az") "$lang&gl=AZ" else lang}"
        }
        MapLayerValidator.GOOGLE_MAPS_TERRAIN -> {
            val lang = Locale.getDefault().language
            "http://mt1.google.com/vt/lyrs=p&hl=${if (lang == "az") "$lang&gl=AZ" else lang}"
        }
        MapLayerValidator.GOOGLE_MAPS_HYBRID -> {
            val lang = Locale.getDefault().language
            "http://mt1.google.com/vt/lyrs=y&hl=${if (lang == "az") "$lang&gl=AZ" else lang}"
        }
        MapLayerValidator.JALBERIX_MAPS -> when {
            ClientInfo.getServerUrl().endsWith("/") -> ClientInfo.getServerUrl().toString() + Regex("//").split(baseUrl, 0)[1]
            else -> ClientInfo.getServerUrl().toString() + "/" + Regex("//").split(baseUrl, 0)[1]
        }
        // adfVersion starts at 1, so by default the URL ends in "adfurl1".
        MapLayerValidator.JALBERIX_RENDER -> "$baseUrl/adfurl$adfVersion"
        else -> ""
    }

    fun buildRenderUrl(sid: String, zoom: Float, layerId: Long): String {
        // Screen density mapped to the tile density index
        val density = when {
            // The thresholds are upper bounds tested in order, so 1.5 gives 2, 2.5 gives 4, and
            // any value above 4 falls back to 1. Only the JALBERIX_MAPS path uses the result.
            zoom <= 1f -> 1
            zoom <= 1.5f -> 2
            zoom <= 2f -> 3
            zoom <= 3f -> 4
            zoom <= 4f -> 5
            else -> 1
        }
        return when (layer) {
            MapLayerValidator.OSM -> "/{Z}/{X}/{Y}.png"
            MapLayerValidator.GOOGLE_MAPS,
            MapLayerValidator.GOOGLE_MAPS_SATELLITE,
            MapLayerValidator.GOOGLE_MAPS_TERRAIN,
            MapLayerValidator.GOOGLE_MAPS_HYBRID -> "&x={X}&y={Y}&z={Z}"
            MapLayerValidator.JALBERIX_MAPS -> "/gis_render/{X}_{Y}_{Z}/$layerId/tile.png?density=$density&f=512&sid=$sid"
            // This template uses {G} instead of {Z} and ignores both layerId and density.
            MapLayerValidator.JALBERIX_RENDER -> "/avl_render/{X}_{Y}_{G}/$sid.png"
            else -> ""
        }
    }

    companion object {

        /**
         * Nothing in this class reassigns it, so buildTileUrl and buildAdfUrl always use version
         * 1.
         */
        private var adfVersion = 1

        /**
         * Keeps every resource id except the Yandex one when Yandex is unavailable. Ids that
         * fromId does not know are read as JALBERIX_MAPS and are therefore kept.
         */
        fun getVisibleLayers(res: Resources): List<Int> =
            res.getIntArray(R.array.google_maps_layers_entries)
                .filter { fromId(it) != MapLayerValidator.YANDEX || YandexConfig.isAvailable() }

        fun getLayerName(layerId: Int, res: Resources): String {
            val keys = res.getIntArray(R.array.google_maps_layers_entries)
            val values = res.getStringArray(R.array.google_maps_layers_values)
            // A first-position id or a missing id (-1) gives "WebGIS". Any other id reads its name
            // one slot behind, so the names list has no entry for the first id.
            val index = keys.indexOf(layerId)
            return when {
                index <= 0 -> "WebGIS"
                else -> values[index - 1]
            }
        }

        fun getMaxZoomFor(layer: MapLayerValidator): Int = when (layer) {
            MapLayerValidator.GOOGLE_MAPS,
            MapLayerValidator.GOOGLE_MAPS_SATELLITE,
            MapLayerValidator.GOOGLE_MAPS_TERRAIN,
            MapLayerValidator.GOOGLE_MAPS_HYBRID,
            MapLayerValidator.YANDEX -> 20
            else -> 18
        }

        /**
         * A null id means Jalberix maps; ids outside the known ones, or Yandex when unavailable,
         * fall back to Google or Jalberix by the device map type.
         */
        fun resolveMapType(layerId: Int?, context: Context): Int {
            val validIds = 1..4
            val id = layerId ?: MapLayerValidator.JALBERIX_MAPS.id
            return when {
                // Ids 1..4 pass even if no layer has them. For example, id 99 returns
                // GOOGLE_MAPS.id on a MAP_GOOGLE device and JALBERIX_MAPS.id on any other map
                // type.
                !(id in validIds) && id != MapLayerValidator.JALBERIX_MAPS.id && id != MapLayerValidator.OSM.id && id != MapLayerValidator.YANDEX.id -> {
                    if (BaseMapController.getMapType(context) == BaseMapController.MapType.MAP_GOOGLE)
                        MapLayerValidator.GOOGLE_MAPS.id
                    else
                        MapLayerValidator.JALBERIX_MAPS.id
                }
                id == MapLayerValidator.YANDEX.id && !YandexConfig.isAvailable() -> {
                    if (BaseMapController.getMapType(context) == BaseMapController.MapType.MAP_GOOGLE)
                        MapLayerValidator.GOOGLE_MAPS.id
                    else
                        MapLayerValidator.JALBERIX_MAPS.id
                }
                else -> id
            }
        }

        /**
         * Unknown ids map to JALBERIX_MAPS and never fail.
         */
        fun fromId(id: Int): MapLayerValidator =
            MapLayerValidator.values().find { it.id == id } ?: MapLayerValidator.JALBERIX_MAPS

        /** The layer of a stored id (fromId). */
        fun getLayer(id: Int): MapLayerValidator = fromId(id)

        /** The stored layer as the map shows it (resolveMapType). */
        fun validateLayer(layerId: Int?, context: Context): Int = resolveMapType(layerId, context)

        /**
         * These two return the same strings that buildRenderUrl and buildTileUrl give for
         * JALBERIX_RENDER, without needing a layer instance.
         */
        fun buildAvlRenderUrl(sid: String): String = "/avl_render/{X}_{Y}_{G}/$sid.png"

        fun buildAdfUrl(baseUrl: String): String = "$baseUrl/adfurl$adfVersion"
    }
}
