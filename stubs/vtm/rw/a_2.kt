// Stand-in for the VTM map renderer (org.oscim, here under the short package names the app imports;
// not served): a plain class with only the members the app calls; it keeps positions, markers and
// layers and draws nothing.
package rw

import com.jalberix.vtm.TileSource

/** A bitmap tile source by URL; the app sets how a tile's path is formed and a cache. */
class a_2(url: String, name: String, pathTemplate: String) : qw.f_2(url, name, pathTemplate) {

    /**
     * Returns the template with its placeholders unfilled, unlike the library's default formatter,
     * which fills them in.
     */
    var pathFormatter: (qw.f_2, dw.h_2) -> String = { source, _ -> source.pathTemplate }
        private set
    var cache: TileSource? = null
        private set

    /** Sets how a tile's path is formed. */
    fun n(formatter: (qw.f_2, dw.h_2) -> String) {
        pathFormatter = formatter
    }

    /** Sets the tile cache. */
    fun f(cache: TileSource) {
        this.cache = cache
    }

    /** The URL of a tile. */
    fun tileUrl(tile: dw.h_2): String = url + pathFormatter(this, tile)

    class Builder {
        private var url = ""
        private var name = ""
        private var path = ""
        fun h(url: String) = apply { this.url = url }
        fun a(name: String) = apply { this.name = name }
        fun g(path: String) = apply { this.path = path }
        // The factory is ignored here; the library's builder downloads tiles with it.
        fun f(httpFactory: rc.a_2.a_3) = apply { }
        fun i(): a_2 = a_2(url, name, path)
    }

    companion object {
        @JvmStatic
        fun r(): Builder = Builder()
    }
}
