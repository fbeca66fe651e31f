/*
 * Point quadtree that stores Positioned items by their projected location and answers rectangle
 * queries. insert ignores items outside the root bounds; otherwise insertAt carries each item down
 * to a leaf. A leaf holding more than 50 items splits into four children and re-inserts its items
 * into them, up to depth 40. query visits only the nodes whose bounds intersect the search box.
 */
package clustering

class QuadTree<T : Positioned> {
    private val bounds: Bounds
    private val depth: Int
    /**
     * Set only on leaves. split sets it to null once children exist, so a node holds either items
     * or children, never both.
     */
    private var items: MutableList<T>? = null
    /**
     * The four children are stored in this order: lower-x/lower-y, higher-x/lower-y,
     * lower-x/higher-y, higher-x/higher-y. insertAt depends on this order.
     */
    private var children: MutableList<QuadTree<T>>? = null

    constructor(minX: Double, maxX: Double, minY: Double, maxY: Double) {
        this.bounds = Bounds(minX, maxX, minY, maxY)
        this.depth = 0
    }

    constructor(minX: Double, maxX: Double, minY: Double, maxY: Double, depth: Int) {
        this.bounds = Bounds(minX, maxX, minY, maxY)
        this.depth = depth
    }

    constructor(bounds: Bounds) {
        this.bounds = bounds
        this.depth = 0
    }

    constructor(bounds: Bounds, depth: Int) {
        this.bounds = bounds
        this.depth = depth
    }

    companion object {
        private const val MAX_ITEMS = 50
        private const val MAX_DEPTH = 40
        const val DEFAULT_CAPACITY = 8
    }

    /**
     * A coordinate equal to the center goes to the higher half: with center (0.5, 0.5), the point
     * (0.5, 0.2) lands in child 1.
     */
    private fun insertAt(x: Double, y: Double, item: T) {
        if (this.children != null) {
            if (y < this.bounds.getCenterY()) {
                if (x < this.bounds.getCenterX()) {
                    children!![0].insertAt(x, y, item)
                } else {
                    children!![1].insertAt(x, y, item)
                }
            } else if (x < this.bounds.getCenterX()) {
                children!![2].insertAt(x, y, item)
            } else {
                children!![3].insertAt(x, y, item)
            }
            return
        }
        if (this.items == null) {
            this.items = ArrayList()
        }
        this.items!!.add(item)
        // The depth cap stops endless splitting when many items share one location, since such
        // items always land in the same child. A node at depth 40 just keeps growing its list.
        if (this.items!!.size > MAX_ITEMS && this.depth < MAX_DEPTH) {
            this.split()
        }
    }

    private fun collectInto(search: Bounds, collection: MutableCollection<T>) {
        if (!this.bounds.intersects(search)) {
            return
        }
        if (this.children != null) {
            for (child in this.children!!) {
                child.collectInto(search, collection)
            }
        } else if (this.items != null) {
            // When the search box covers the whole leaf, every item is added without checking each
            // point.
            if (search.containsBounds(this.bounds)) {
                collection.addAll(this.items!!)
            } else {
                for (item in this.items!!) {
                    if (search.containsPoint(item.getLocation())) {
                        collection.add(item)
                    }
                }
            }
        }
    }

    private fun split() {
        this.children = ArrayList(4)
        this.children!!.add(QuadTree(
            this.bounds.getMinX(),
            this.bounds.getCenterX(), this.bounds.getMinY(), this.bounds.getCenterY(), this.depth + 1
        ))
        this.children!!.add(QuadTree(
            this.bounds.getCenterX(),
            this.bounds.getMaxX(), this.bounds.getMinY(), this.bounds.getCenterY(), this.depth + 1
        ))
        this.children!!.add(QuadTree(
            this.bounds.getMinX(),
            this.bounds.getCenterX(), this.bounds.getCenterY(), this.bounds.getMaxY(), this.depth + 1
        ))
        this.children!!.add(QuadTree(
            this.bounds.getCenterX(),
            this.bounds.getMaxX(), this.bounds.getCenterY(), this.bounds.getMaxY(), this.depth + 1
        ))
        // items is set to null before the re-insert, so insertAt sees the children and sends each
        // item down instead of back into this list.
        val itemsToMove = this.items
        this.items = null
        itemsToMove?.forEach { item ->
            val p = item.getLocation()
            insertAt(p.x(), p.y(), item)
        }
    }

    fun insert(item: T) {
        val p = item.getLocation()
        // Points outside the root bounds are dropped without any signal.
        if (this.bounds.containsXY(p.x(), p.y())) {
            insertAt(p.x(), p.y(), item)
        }
    }

    fun clear() {
        // Dropping children throws away every item below this node. A node that has split has no
        // item list, so the clear call then does nothing.
        this.children = null
        this.items?.clear()
    }

    fun query(searchBounds: Bounds): Collection<T> {
        val results: MutableCollection<T> = ArrayList()
        collectInto(searchBounds, results)
        return results
    }

    fun size(): Int {
        // Counts only the items held directly by this node, so it returns 0 once the node has
        // split.
        return this.items?.size ?: 0
    }
}
