// Stand-in for the Yandex MapKit runtime (not served): a plain class with only the members the app calls.
package com.yandex.runtime.image

import android.graphics.Bitmap

/** An image for a placemark; holds the bitmap. */
class ImageProvider private constructor(val image: Bitmap) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap): ImageProvider = ImageProvider(bitmap)
    }
}
