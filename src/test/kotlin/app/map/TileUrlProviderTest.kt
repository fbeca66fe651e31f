/*
 * Checks TileUrlProvider's static layer rules and its URL builders against MapLayerValidator
 * layers: resolving a stored layer id, the zoom cap per layer, display names, and tile and render
 * URLs. The server URL is process-wide state in ClientInfo. It is read when the test instance is
 * built and written back after every test, because one test overwrites it.
 */
package app.map

import android.content.Context
import config.ClientInfo
import layers.MapLayerValidator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The map layer rules: which layer a stored setting gives, its zoom limit, name and tile URLs. */
@RunWith(RobolectricTestRunner::class)
class TileUrlProviderTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Captured before any test body runs, so restoreServer can hand later tests the server they
     * started with.
     */
    private val serverBefore = ClientInfo.getServerUrl()

    @After
    fun restoreServer() = ClientInfo.updateServerUrl(serverBefore)

    @Test
    fun storedLayerIdsResolveToALayerTheBuildCanShow() {
        // No stored layer: the server's own maps.
        assertEquals(MapLayerValidator.JALBERIX_MAPS.id, TileUrlProvider.resolveMapType(null, context))
        // An id from an older version falls back by the device's map type: without Google Play
        // services (this host) the server's own maps, though the build enables Google.
        assertEquals(MapLayerValidator.JALBERIX_MAPS.id, TileUrlProvider.resolveMapType(42, context))
        // Yandex stays Yandex while the build carries a MapKit key.
        assertEquals(MapLayerValidator.YANDEX.id, TileUrlProvider.resolveMapType(MapLayerValidator.YANDEX.id, context))
        // An unknown id read back as a layer is the server's maps.
        assertEquals(MapLayerValidator.JALBERIX_MAPS, TileUrlProvider.fromId(42))
    }

    @Test
    fun googleAndYandexLayersZoomFurtherThanTheOthers() {
        // Google hybrid and Yandex are capped at zoom 20, OpenStreetMap at 18.
        assertEquals(20, TileUrlProvider.getMaxZoomFor(MapLayerValidator.GOOGLE_MAPS_HYBRID))
        assertEquals(20, TileUrlProvider.getMaxZoomFor(MapLayerValidator.YANDEX))
        assertEquals(18, TileUrlProvider.getMaxZoomFor(MapLayerValidator.OSM))
    }

    @Test
    fun layerNamesAreShiftedByOneAgainstTheIds() {
        val res = context.resources
        // The server's layer has a fixed name. The Google name expected is element 0 of
        // google_maps_layers_values, which fits the one-position shift against ids that the test
        // name states.
        assertEquals("WebGIS", TileUrlProvider.getLayerName(MapLayerValidator.JALBERIX_MAPS.id, res))
        assertEquals(res.getStringArray(online.iotplatform.iotsolution.R.array.google_maps_layers_values)[0],
            TileUrlProvider.getLayerName(MapLayerValidator.GOOGLE_MAPS.id, res))
    }

    @Test
    fun serverMapTilesComeFromTheServerSettingWithTheScreenDensity() {
        // A fixed loopback server makes the combined URL predictable.
        ClientInfo.updateServerUrl("http://127.0.0.1:8080/")
        val provider = TileUrlProvider(MapLayerValidator.JALBERIX_MAPS)
        assertEquals("http://127.0.0.1:8080/maps.example/gis", provider.buildTileUrl("https://maps.example/gis"))
        // Density 1.5 is tile density 2; the session and layer go into the path.
        assertEquals("/gis_render/{X}_{Y}_{Z}/7/tile.png?density=2&f=512&sid=abc",
            provider.buildRenderUrl("abc", 1.5f, 7L))
        // A density above 4 is served as density 1.
        assertEquals("/gis_render/{X}_{Y}_{Z}/7/tile.png?density=1&f=512&sid=abc",
            provider.buildRenderUrl("abc", 5f, 7L))
    }

    @Test
    fun theUnitOverlayIsRenderedForTheSession() {
        val provider = TileUrlProvider(MapLayerValidator.JALBERIX_RENDER)
        assertEquals("http://host/adfurl1", provider.buildTileUrl("http://host"))
        // This layer's render path uses {G} in place of {Z}, and the session id is the file name.
        // Neither the density nor the layer id appears in it.
        assertEquals("/avl_render/{X}_{Y}_{G}/sid1.png", provider.buildRenderUrl("sid1", 1f, 0L))
    }
}
