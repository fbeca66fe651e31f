// Stand-in for the VTM map renderer (org.oscim, wrapped by the app as com.jalberix.vtm; not served):
// a plain class with only the members the app calls; it keeps positions, markers and layers and
// draws nothing.
package com.jalberix.vtm

import android.view.View
import dw.GeoPoint
import dw.Mercator
import kotlin.math.pow

/**
 * The map of a TextureMapView: its position, layers (the base layer first) and the views of it.
 * Every change of the position is told to the update listeners as the position event (kw.d_2.r).
 * Screen points are Web Mercator pixels around the view's centre (moved by the inset offset); the
 * bearing is kept but does not turn the projection.
 */
class VtmMap(private val view: View) {

    /** Touch listeners. */
    @JvmField val a = InputEvents()
    /** Update and position listeners. */
    @JvmField val b = UpdateEvents()

    private val position = dw.d_2()
    private val layers = kw.c_2().apply { add(fw.c_2()) }
    private val viewport = Viewport()
    private val animator = Animator()
    private val eventLayer = EventLayer()

    var updates = 0
        private set

    fun d(): Animator = animator

    /** Clears the map's caches; nothing is cached here. */
    fun f() = Unit

    fun h(): EventLayer = eventLayer

    /** A copy of the position. */
    fun j(): dw.d_2 = dw.d_2().also { position.copyTo(it) }

    fun pixelRatio(): Float = view.resources.displayMetrics.density

    fun q(): kw.c_2 = layers

    fun setPosition(latitude: Double, longitude: Double, zoom: Double) {
        val p = j()
        p.j(latitude, longitude)
        p.c = 2.0.pow(zoom)
        u(p)
    }

    fun u(newPosition: dw.d_2) {
        newPosition.copyTo(position)
        position.c = position.c.coerceIn(2.0.pow(viewport.minZoom), viewport.maxScale)
        b.b(kw.d_2.r, j())
    }

    /**
     * This only counts calls and ignores redraw, so nothing is rendered. In VTM, updateMap makes
     * the layers update and, when redraw is set, asks for a new frame.
     */
    fun updateMap(redraw: Boolean) {
        updates++
    }

    fun w(): Viewport = viewport

    class InputEvents {
        /**
         * These listeners are only stored and nothing here calls them, so no touch ever reaches
         * them. In VTM, the map passes its touch events on to its input listeners.
         */
        private val listeners = mutableListOf<kw.d_2.d_3>()
        fun a(listener: kw.d_2.d_3) {
            listeners.add(listener)
        }
    }

    class UpdateEvents {
        private val listeners = mutableListOf<kw.d_2.e_2>()
        fun a(listener: kw.d_2.e_2) {
            listeners.add(listener)
        }

        /** Tells every listener. */
        fun b(event: ew.a_2, position: dw.d_2) {
            listeners.toList().forEach { it.a(event, position) }
        }
    }

    /** Moves the map: at once (f), as the end of an animation (c) or by a zoom factor (g). */
    inner class Animator {
        fun c(duration: Long, target: dw.d_2) = u(target)
        fun f(target: dw.d_2) = u(target)
        /**
         * The duration and the pivot are ignored: the scale changes at once and the centre stays
         * where it was. In VTM, a zoom by a factor runs over the duration and keeps the pivot
         * point in place.
         */
        fun g(duration: Long, scaleBy: Double, pivotX: Float, pivotY: Float) {
            val p = j()
            p.c = p.c * scaleBy
            u(p)
        }
    }

    /** Which gestures move the map. */
    class EventLayer {
        var moveEnabled = true
            private set
        var rotationEnabled = true
            private set
        var zoomEnabled = true
            private set
        fun l(enabled: Boolean) {
            moveEnabled = enabled
        }
        fun m(enabled: Boolean) {
            rotationEnabled = enabled
        }
        fun n(enabled: Boolean) {
            zoomEnabled = enabled
        }
    }

    /** The view of the map: limits and the conversion between points and screen pixels. */
    inner class Viewport {
        var minZoom = 0
            private set
        var maxScale = 2.0.pow(dw.d_2.MAX_ZOOM)
            private set
        /** Vertical shift of the map's centre, in pixels. */
        private var centerOffset = 0f

        private val world: Double get() = Mercator.TILE_SIZE * position.c
        private val centerX: Double get() = view.width / 2.0
        private val centerY: Double get() = view.height / 2.0 + centerOffset / 2.0

        /** The point under a screen pixel. */
        fun b(x: Float, y: Float): GeoPoint? {
            val mx = Mercator.x(position.longitude) + (x - centerX) / world
            val my = Mercator.y(position.latitude) + (y - centerY) / world
            return GeoPoint(Mercator.latitude(my), Mercator.longitude(mx))
        }

        /** The screen pixel of a point. */
        fun q(point: GeoPoint, out: dw.f_2) {
            out.a = (Mercator.x(point.longitude) - Mercator.x(position.longitude)) * world + centerX
            out.b = (Mercator.y(point.latitude) - Mercator.y(position.latitude)) * world + centerY
        }

        fun f(out: dw.d_2) = position.copyTo(out)

        /** The box the view shows. */
        fun d(reuse: dw.b_2?, flags: Int): dw.b_2 {
            val nw = b(0f, 0f)!!
            val se = b(view.width.toFloat(), view.height.toFloat())!!
            return dw.b_2(nw.longitude, se.longitude, se.latitude, nw.latitude)
        }

        fun g(): Double = maxScale

        fun i(): Float = minZoom.toFloat()

        fun m(maxScale: Double) {
            this.maxScale = maxScale
        }

        fun n(minZoom: Int) {
            this.minZoom = minZoom
        }

        /** Shifts the centre by y (in pixels divided by the pixel ratio). */
        fun C(x: Float, y: Float) {
            centerOffset = y * pixelRatio()
        }
    }
}
