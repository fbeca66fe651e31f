// Stand-in for Yandex MapKit (not served): a plain class with only the members the app calls.
package com.yandex.mapkit.images

/** Gives the URL of an image by its id. */
interface ImageUrlProvider {
    fun formatUrl(descriptor: String): String
}
