package utils

import com.bumptech.glide.load.model.GlideUrl

/**
 * Glide model of a server image: the image URL plus the session id the server wants as its "sid"
 * parameter. The cache key is the URL without the sid, so an image stays cached across sessions.
 */
class ImageUrlGlideModel @JvmOverloads constructor(
    val imageUrl: String,
    val sid: String,
    val density: Float = 1f,
) : GlideUrl(if (sid.isEmpty()) imageUrl else "$imageUrl?sid=$sid") {

    override fun getCacheKey(): String = imageUrl

    override fun equals(other: Any?): Boolean = other is ImageUrlGlideModel && other.imageUrl == imageUrl

    override fun hashCode(): Int = imageUrl.hashCode()
}
