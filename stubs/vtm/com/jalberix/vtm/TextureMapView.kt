// Stand-in for the VTM map renderer (org.oscim, wrapped by the app as com.jalberix.vtm; not served):
// a plain class with only the members the app calls; it keeps positions, markers and layers and
// draws nothing.
package com.jalberix.vtm

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The map view of R.layout.controller_vtm_map, with its map. */
class TextureMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val map: VtmMap = VtmMap(this)

    var resumed = false
        private set

    fun onResume() {
        resumed = true
    }

    fun onPause() {
        resumed = false
    }
}
