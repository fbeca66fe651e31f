// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.images

/** Takes the image id as its URL. */
class DefaultImageUrlProvider : ImageUrlProvider {
    override fun formatUrl(descriptor: String): String = descriptor
}
