/*
 * Contract for building bitmaps for a whole cluster and for a single item.
 */
package clustering

import android.graphics.Bitmap

interface IconGenerator<T : ClusterItem> {

    fun createClusterIcon(cluster: Cluster<T>) : Bitmap

    fun createItemIcon(item: T) : Bitmap

}
