/*
 * Checks the Mercator projection and the quad tree built on it. Items are projected into the unit
 * square, inserted, and read back by bounds queries, including after a crowded leaf splits. An
 * item whose projected point falls outside the root bounds is never returned by any query.
 */
package clustering

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class QuadTreeTest {

    /**
     * Being a data class, Place compares by value, so the sets of found and inserted items can be
     * compared directly.
     */
    private data class Place(override val latitude: Double, override val longitude: Double) : ClusterItem

    /**
     * Builds a square of side 2 × half around p, with the arguments in the order minX, maxX, minY,
     * maxY.
     */
    private fun boundsAround(p: Point2, half: Double) = Bounds(p.x - half, p.x + half, p.y - half, p.y + half)

    @Test
    fun projectionPutsTheWorldInTheUnitSquareNorthUp() {
        // With scale 1.0, latitude 0 and longitude 0 land in the middle of the unit square.
        val origin = MercatorProjection(1.0).project(0.0, 0.0)
        assertEquals(0.5, origin.x, 1e-12)
        assertEquals(0.5, origin.y, 1e-12)
        val north = Place(60.0, 30.0).getLocation()
        // A northern latitude gives y below 0.5, so y grows towards the south.
        assertTrue(north.y < 0.5)
        // x depends on longitude alone: 30 / 360 + 0.5 ≈ 0.5833.
        assertEquals(30.0 / 360 + 0.5, north.x, 1e-12)
    }

    @Test
    fun queryFindsNearbyItemsAlsoAfterLeavesSplit() {
        val tree = QuadTree<Place>(0.0, 1.0, 0.0, 1.0)
        // 60 items close to one place make the leaf split (more than 50), 5 lie far away.
        val near = (0 until 60).map { Place(55.75 + it * 1e-4, 37.61 + it * 1e-4) }
        // The far items lie at longitude 151.2, so x ≈ 0.92, well away from the near cluster at x
        // ≈ 0.6045.
        val far = (0 until 5).map { Place(-33.9 + it, 151.2) }
        (near + far).forEach { tree.insert(it) }

        // The near items span only about 0.006° of longitude, about 1.6e-5 in x, so a ±1e-3 window
        // around their middle holds all 60 and none of the far ones.
        val found = tree.query(boundsAround(Place(55.753, 37.613).point, 1e-3))
        assertEquals(near.toSet(), found.toSet())
        // A query over the whole root square reaches every child and returns all 60 + 5 items.
        assertEquals(65, tree.query(Bounds(0.0, 1.0, 0.0, 1.0)).size)
        // After the split the root keeps no items of its own.
        assertEquals(0, tree.size())
    }

    @Test
    fun itemsOutsideTheRootBoundsAreDropped() {
        val tree = QuadTree<Place>(0.0, 0.5, 0.0, 1.0)
        tree.insert(Place(10.0, 20.0))   // east half: x > 0.5
        // Longitude -20 gives x = 0.5 - 20 / 360 ≈ 0.444, inside the root's x range of 0 to 0.5.
        tree.insert(Place(10.0, -20.0))
        // The query is wider than the root, yet only the item that was inserted inside the root
        // comes back.
        assertEquals(listOf(Place(10.0, -20.0)), tree.query(Bounds(0.0, 1.0, 0.0, 1.0)).toList())
    }
}
