/*
 * Builds the request URL by adding the sid when one is given, while identity and caching go by
 * imageUrl alone.
 */
package utils

import com.bumptech.glide.load.model.GlideUrl
import java.net.MalformedURLException
import java.net.URL

/**
 * Glide model of a server image: the image URL plus the session id the server wants as its "sid"
 * parameter. The cache key is the URL without the sid, so an image stays cached across sessions.
 * A missing image (an empty imageUrl) has no address: its load fails at once and loads nothing.
 */
class ImageUrlGlideModel @JvmOverloads constructor(
    val imageUrl: String,
    val sid: String,
    val density: Float = 1f,
) : GlideUrl(if (sid.isEmpty()) imageUrl.ifEmpty { "none" } else "$imageUrl?sid=$sid") {

    // Throwing here ends the load of an empty imageUrl as an error.
    override fun toURL(): URL = if (imageUrl.isEmpty()) throw MalformedURLException("No image URL") else super.toURL()

    override fun getCacheKey(): String = imageUrl

    // sid and density are ignored, so the same image under a new session is an equal model.
    override fun equals(other: Any?): Boolean = other is ImageUrlGlideModel && other.imageUrl == imageUrl

    override fun hashCode(): Int = imageUrl.hashCode()
}
