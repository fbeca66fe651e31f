/*
 * Builds map tile URLs from a prefix and a template whose placeholders sit in braces. The
 * constructor resolves both strings once and splits the template. Then formatUrl appends the
 * prefix and walks the pieces, putting tile coordinates in for single-letter placeholders.
 */
package maptiles

import com.yandex.mapkit.TileId
import com.yandex.mapkit.Version
import com.yandex.mapkit.tiles.UrlProvider
import java.net.MalformedURLException
import app.map.TileUrlProvider.Companion as MapUrls

class TileUrlProvider constructor(baseUrl: String, sid: String) : UrlProvider {
    private val urlPrefix: String
    private val urlTemplateParts: List<String>


    init {
        val urls = MapUrls
        this.urlPrefix = urls.buildAdfUrl(baseUrl)
        val srcUrl = urls.buildAvlRenderUrl(sid)
        // Splitting on either brace leaves literal text and placeholder letters as separate
        // pieces, e.g. "t/{Z}/{X}" gives ["t/", "Z", "/", "X"]; the braces themselves are dropped.
        urlTemplateParts = srcUrl.split("\\{|\\}".toRegex())
    }


    override fun formatUrl(tileId: TileId, version: Version): String {
        val url = StringBuilder()
        url.append(urlPrefix)
        for (s in urlTemplateParts) {

            // Any one-character piece is checked, whether it came from inside braces or not, so a
            // lone literal "X" would also be replaced.
            if (s.length == 1) {
                when (s[0]) {
                    'X' -> {
                        url.append(tileId.x)
                        continue
                    }
                    'Y' -> {
                        url.append(tileId.y)
                        continue
                    }
                    'Z' -> {
                        url.append(tileId.z)
                        continue
                    }
                    'G' -> {
                        // inverted zoom level
                        url.append(17 - tileId.z)
                        continue
                    }
                }
            }

            // Longer pieces and unmatched single characters are copied as they are, without their
            // braces.
            url.append(s)
        }
        try {
            return url.toString()
        } catch (e: MalformedURLException) {
            throw AssertionError(e)
        }
    }

}
